/*
 * Returns the length in bytes of one file, or zero when the path does not exist.
 */
package wellanex.tencent_clound_im.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GetFileSizeUtils {

    //获取当个文件
    public long getFileSizes(File f) throws IOException {
        // Stays 0 for a missing file, so a missing file and an empty file both return 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = f.length();
            fis.close();
        } else {
            System.out.println("文件夹不存在");
        }
        return size;
    }
}
