/*
 * Immutable profile of the signed-in user, filled by the mappers and read through plain getters.
 * The nine-argument constructor delegates to the full one with an empty account list, so callers
 * without account data, such as RegistrationMapper, get no linked accounts.
 */
package sso;

import java.util.Collections;
import java.util.List;

/** The signed-in user's profile as kept in the session. */
public class UserInfo {

    /**
     * Null for a freshly registered user, in which case UserIdFormatter returns null instead of a
     * hash.
     */
    private final String userId;
    private final String sessionId;
    private final String email;
    private final String userName;
    private final String firstName;
    private final String lastName;
    private final String avatarUrl;
    /**
     * RegistrationMapper sets this to false, and ProfileMapper takes it from the profile's
     * emailVerified flag.
     */
    private final boolean verified;
    private final boolean deleted;
    /**
     * May be null when a caller passes null to the full constructor; getAccounts() turns that into
     * an empty list.
     */
    private final List<AccountType> accounts;

    public UserInfo(String userId, String sessionId, String email, String userName, String firstName,
                    String lastName, String avatarUrl, boolean verified, boolean deleted) {
        this(userId, sessionId, email, userName, firstName, lastName, avatarUrl, verified, deleted, Collections.emptyList());
    }

    public UserInfo(String userId, String sessionId, String email, String userName, String firstName,
                    String lastName, String avatarUrl, boolean verified, boolean deleted, List<AccountType> accounts) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.email = email;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.verified = verified;
        this.deleted = deleted;
        this.accounts = accounts;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /** The sign-in methods linked to the account (empty for a session stored before they were kept). */
    public List<AccountType> getAccounts() {
        // Never returns null, so callers can iterate without a check.
        return accounts == null ? Collections.<AccountType>emptyList() : accounts;
    }
}
