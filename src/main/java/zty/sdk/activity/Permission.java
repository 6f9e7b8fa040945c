package zty.sdk.activity;

import android.text.TextUtils;

/**
 * A permission the splash asks for, with the description shown to the user when it is denied.
 * Two entries are equal when they name the same permission, whatever their descriptions.
 */
public class Permission {

    public final String permission;
    public final String description;

    public Permission(String permission, String description) {
        this.permission = permission;
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Permission)) {
            return false;
        }
        return TextUtils.equals(permission, ((Permission) o).permission);
    }

    @Override
    public int hashCode() {
        return permission == null ? 0 : permission.hashCode();
    }
}
