/*
 * Checks connectivity in three ways: by the active network type from ConnectivityManager, by the
 * Wi-Fi connection state, and by pinging Env.PING_HOST from a child process. It also runs shell
 * lines through a single sh process and returns their standard output line by line. The ping state
 * lives in static fields shared by every call, which is why stateCanUse is synchronized; execute
 * keeps all its state in locals.
 */
package wellanex.tencent_clound_im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import wellanex.tencent_clound_im.global.Env;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 网络可用检测
 */
public class NetState {

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetworkConnected(Context context) {
        boolean netState = false;
        // A null context throws a NullPointerException here, unlike isWifiConnected, which returns
        // false for it.
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isAvailable()) {
            int netWorkType = network.getType();
            // Only Wi-Fi and mobile count; an available network of any other type, such as
            // Ethernet, leaves the result false.
            if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                netState = true;
            } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                netState = true;
            }
        }
        return netState;
    }

    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reports whether Wi-Fi is connected, not whether it is the active network.
            NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // A device with no Wi-Fi network entry gives null here, and the method returns false.
            if (null != network) {
                isWifiConnected = network.isConnected();
            }
        }
        return isWifiConnected;
    }

    /**
     * Kept between calls: runtime is fetched once, and pingProcess stays non-null after destroy,
     * so every call after the first takes the first branch below.
     */
    private static Runtime runtime = null;
    private static Process pingProcess = null;
    private static String result = null;
    // ping 的目标地址 (a setting: Env.PING_HOST)
    private final static String WEBSERVER = Env.PING_HOST;

    // 检测网络是否可用
    public static synchronized boolean stateCanUse() {
        try {
            if (pingProcess != null && runtime != null) {
                // One echo request (-c 1) and a 5-second deadline (-w 5) bound how long waitFor
                // can block.
                String command = "ping -c 1 -w 5 " + WEBSERVER;
                pingProcess = runtime.exec(command);
            } else {
                runtime = Runtime.getRuntime();
                String command = "ping -c 1 -w 5 " + WEBSERVER;
                pingProcess = runtime.exec(command);
            }
            // 利用status来接收ping的返回值
            int status = pingProcess.waitFor();
            // ping exits 0 only when a reply arrived; a silent host and an unresolvable name both
            // give a non-zero status and false.
            if (status == 0) {
                //0代表成功,,,其它代表失败
                result = "successful";
                Log.e("result", result);
                return true;
            } else {
                result = "failed " + "cannot reach the IP address";
                Log.e("result", result);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "failed " + "IOException";
            Log.e("result", result);
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = "failed~ " + "InterruptedException";
            Log.e("result", result);
            return false;
        } finally {
            // Runs after the return value is fixed, so the process is destroyed and the result
            // logged whichever branch returned.
            if (pingProcess != null) {
                pingProcess.destroy();
            }
            Log.e("ping", "result = " + result);
        }
    }

    public static final String TAG = NetState.class.getSimpleName();
    private static final boolean ISDEBUG = true;
    /**
     * execute starts one sh shell and feeds commands on its stdin, each ended by a newline; the
     * final "exit\n" ends the shell so its output streams reach end of file.
     */
    private static final String COMMAND_SH = "sh";
    private static final String COMMAND_EXIT = "exit\n";
    private static final String COMMAND_LINE_END = "\n";

    /**
     * 执行命令
     *
     */
    public static List<String> execute(String[] command) {

        // Null or empty input returns null rather than an empty list, so callers must handle both.
        if (command == null || command.length == 0) {
            return null;
        }

        List<String> cmdOutList = new ArrayList<>();
        // Stays -1 when waitFor is never reached, for example after an exception; it is only
        // logged, never returned.
        int result = -1;

        // ISDEBUG is a constant true, so these debug lines are always logged under TAG.
        if (ISDEBUG) {
            debug("execute command start : " + Arrays.toString(command));
        }
        Process process = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader cmdOutBr = null;
        BufferedReader errorBr = null;
        StringBuilder errorMsg = null;
        try {
            process = Runtime.getRuntime().exec(COMMAND_SH);
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            for (String item : command) {
                // Null entries are skipped; the rest run in order in one shell, so a directory
                // change or variable set by an earlier line affects later ones.
                if (item == null) {
                    continue;
                }
                // Sent as default-charset bytes, because writeBytes would keep only the low byte
                // of each char.
                dataOutputStream.write(item.getBytes());
                dataOutputStream.writeBytes(COMMAND_LINE_END);
                dataOutputStream.flush();
            }
            dataOutputStream.writeBytes(COMMAND_EXIT);
            dataOutputStream.flush();
            // Created only after the commands are sent; if an exception comes earlier it stays null
            // and the log below prints "null".
            errorMsg = new StringBuilder();
            cmdOutBr = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorBr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // Both outputs are read to their end before waitFor, the error output on its own
            // thread, so the shell never blocks on a full pipe.
            final BufferedReader finalErrorBr = errorBr;
            final StringBuilder finalErrorMsg = errorMsg;
            Thread errorReader = new Thread() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = finalErrorBr.readLine()) != null) {
                            finalErrorMsg.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            errorReader.start();
            // 打印输出
            String cmdLine;
            while ((cmdLine = cmdOutBr.readLine()) != null) {
                cmdOutList.add(cmdLine);
                if (ISDEBUG) {
                    debug(" command line item : " + cmdLine);
                }
            }
            errorReader.join();
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (cmdOutBr != null) {
                    cmdOutBr.close();
                }
                if (errorBr != null) {
                    errorBr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // destroy runs after the streams are closed, so a shell still running after an
                // exception is ended.
                process.destroy();
            }
        }
        if (ISDEBUG) {
            debug(String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, result));
        }
        // The exit status and error text appear only in the debug log; the returned list carries
        // standard output alone.
        return cmdOutList;
    }

    private static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
