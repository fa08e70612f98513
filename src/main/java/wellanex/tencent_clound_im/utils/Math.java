/*
 * Returns the largest value of a non-empty int array; an empty array throws at arr[0].
 */
package wellanex.tencent_clound_im.utils;

/**
 *
 * Math 工具类
 *
 */
public class Math {
    private Math() {
    }

    public static int findMax(int[] arr) {
        int max = arr[0];
        for (int i : arr) {
            max = (max > i) ? max : i;
        }
        return max;
    }
}
