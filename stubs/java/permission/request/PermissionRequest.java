/*
 * Stand-in for the permission library's request handle (a library not served under this package):
 * a permission request that the app may go on with or cancel after showing its rationale.
 */
package permission.request;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
