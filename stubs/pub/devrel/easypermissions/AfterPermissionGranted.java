/* Stand-in for EasyPermissions' @AfterPermissionGranted (pub.devrel.easypermissions; the served
 * version is AndroidX-based): marks the no-argument method run once the request code's
 * permissions are all granted. */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
