/*
 * Mutable holder that AuthOptions copies; enabled must be set first.
 */
package auth;

@Deprecated
public final class AuthOptionsBuilder {
    public String accountName;
    public Boolean enabled;
}
