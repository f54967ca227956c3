/*
 * Stand-in for the device's user manager extension (amazon.os.AmazonUserManager), the "user"
 * system service of the device; the app only asks for it.
 */
package amazon.os;

public class AmazonUserManager {
}
