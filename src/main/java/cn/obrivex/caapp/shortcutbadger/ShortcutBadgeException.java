/*
 * Checked exception for badge failures, carrying a message and optionally the underlying cause.
 */
package cn.obrivex.caapp.shortcutbadger;

public class ShortcutBadgeException extends Exception {
	public ShortcutBadgeException(String message) {
		super(message);
	}

	public ShortcutBadgeException(String message, Exception e) {
		super(message, e);
	}
}
