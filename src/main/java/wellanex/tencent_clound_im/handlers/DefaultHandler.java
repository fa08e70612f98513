/*
 * Handles uncaught thread exceptions by printing the thread name and message to standard output,
 * then the stack trace to standard error.
 */
package wellanex.tencent_clound_im.handlers;

public class DefaultHandler implements Thread.UncaughtExceptionHandler{
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.out.println("This is:"+t.getName()+",Message:"+e.getMessage());
        e.printStackTrace();
    }
}
