package com.themezilla.rectron.activities;

/**
 * The same entry as StartActivity, enabled while the launcher icon is hidden.
 */
public class RestoreIcon extends StartActivity {
}
