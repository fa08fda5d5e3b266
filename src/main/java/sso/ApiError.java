/*
 * An immutable sign-in error built through its Builder. The code is fixed when the builder is
 * created, while the message, field and details are optional and may stay null. getMessages()
 * wraps the message as a list for callers that show several lines.
 */
package sso;

import java.util.Collections;
import java.util.List;

/** A sign-in error: a code, a message for the user and, optionally, the form field and details. */
public class ApiError {

    private final int code;
    private final String message;
    private final String field;
    private final String details;

    private ApiError(Builder builder) {
        code = builder.code;
        message = builder.message;
        field = builder.field;
        details = builder.details;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The messages to show: the message, if there is one. */
    public List<String> getMessages() {
        // A null message gives an empty list, never a list holding null.
        return message == null ? Collections.emptyList() : Collections.singletonList(message);
    }

    public String getField() {
        return field;
    }

    public String getDetails() {
        return details;
    }

    public static class Builder {
        private final int code;
        private String message;
        private String field;
        private String details;

        /**
         * The code has no default; AuthErrorMapper passes -2 for a lost connection and 0 for other
         * non-authentication failures.
         */
        public Builder(int code) {
            this.code = code;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder field(String field) {
            this.field = field;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public ApiError build() {
            return new ApiError(this);
        }
    }
}
