/*
 * Shows the app's settings and applies each change as soon as it is made. onCreateView inflates
 * the layout and binds the view fields, and onActivityCreated fills them from the shared
 * preferences object. It measures the cache and only then registers this fragment as click, touch
 * and checked-change listener, so the initial setChecked on the switch reaches no handler. A
 * launcher-icon switch change passes through a touch flag and a confirmation dialog, while the
 * theme rows flip a stored flag and apply it at once.
 */
package com.welmelio.material.dashboard.v2.fragments;

import utils.SystemUtils;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.themezilla.rectron.R;
import com.themezilla.rectron.activities.RestoreIcon;
import com.themezilla.rectron.activities.StartActivity;
import com.themezilla.rectron.applications.MaterialDashboard;

import java.io.File;

public class FragmentSettings extends Fragment implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener{
	@BindView(R.id.sett_hideshow) SwitchCompat hideshow;
	@BindView(R.id.cachesize) TextView cachesize;
	@BindView(R.id.wall_location) TextView walllocation;

	@BindView(R.id.cleaccache) LinearLayout clearcache;
	@BindView(R.id.cleardata) LinearLayout cleardata;
	@BindView(R.id.theme_dark) LinearLayout darktheme;
	@BindView(R.id.theme_navbar) LinearLayout navbar;

	@BindView(R.id.check_theme_navbar) CheckBox check_navbar;
	@BindView(R.id.check_theme_dark) CheckBox check_darktheme;

	/**
	 * Set by onTouch and cleared by onCheckedChanged, so only a switch change that follows a touch
	 * opens the launcher icon dialog; programmatic setChecked calls find it false and pass
	 * silently.
	 */
	private boolean settingsTouched;
	private File cacheDir;

	/**
	 * Deletes the files and subdirectories. Throws NullPointerException if dir does not exist,
	 * because listFiles then returns null.
	 */
	private void clearDirectory(File dir){
		// Depth first: a subdirectory is emptied by the recursive call before its own delete,
		// because File.delete removes a directory only when it is empty.
		for (File file: dir.listFiles()) {
			if (file.isDirectory()) clearDirectory(file);
			file.delete();
		}
	}

	private long getDirectorySize(File dir){
		long size = 0;
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					size += getDirectorySize(file);
				} else size += SystemUtils.getFileSize(file);
			}
		}
		return size;
	}

	/**
	 * Yes handler of the launcher icon dialog: the switch state picks which of the two activities
	 * is enabled, checked enabling StartActivity and disabling RestoreIcon, unchecked the reverse,
	 * and the preference is updated to match; DONT_KILL_APP keeps the running process alive.
	 */
	final void applyLauncherIconChange(DialogInterface dialog, int which) {

			ComponentName componentName = new ComponentName(getActivity(), StartActivity.class);
			ComponentName iconName = new ComponentName(getActivity(), RestoreIcon.class);

			if (hideshow.isChecked()) {
				MaterialDashboard.preferences.setLauncherIconVisible(true);
				getActivity().getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				getActivity().getPackageManager().setComponentEnabledSetting(iconName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			} else {
				MaterialDashboard.preferences.setLauncherIconVisible(false);
				getActivity().getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				getActivity().getPackageManager().setComponentEnabledSetting(iconName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			}
	}

	/**
	 * No handler: flips the switch back to its state before the touch, and since settingsTouched
	 * is already false the resulting onCheckedChanged does not reopen the dialog.
	 */
	final void revertHideShow(DialogInterface dialog, int which) { hideshow.setChecked(!hideshow.isChecked()); }

	/**
	 * The success toast appears only if clearAllData returns normally; an exception is only
	 * logged, and the dialog is dismissed either way.
	 */
	final void onClearDataConfirmed(DialogInterface dialog, int which) {
		try {
			MaterialDashboard.dataManager.clearAllData();
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sett_data_cleared), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.d(LogTag.getTag(), Log.getStackTraceString(e));
		}
		dialog.dismiss();
	}

	public void showLauncherIconWarning(String message) {
		new AlertDialogPro.Builder(getActivity()).setTitle(getActivity().getResources().getString(R.string.sett_launcher_icon_warn)).setMessage(message)
				.setCancelable(false).setNegativeButton(getActivity().getResources().getString(R.string.no), this::revertHideShow)
				.setPositiveButton(getActivity().getResources().getString(R.string.yes), this::applyLauncherIconChange).show();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The theme is read once here, so a change shows only when the fragment is created again,
		// which the dark theme handler forces by restarting the activity.
		clearcache.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		cleardata.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		darktheme.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		navbar.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);

		check_navbar.setChecked(MaterialDashboard.preferences.isNavbarTheme());
		check_darktheme.setChecked(MaterialDashboard.preferences.isDarkTheme());
		hideshow.setChecked(MaterialDashboard.preferences.isLauncherIconVisible());

		// Only a stored value other than "walls_directory" replaces the layout's text, shown with
		// a trailing slash, e.g. Walls becomes "Walls/".
		if(!MaterialDashboard.preferences.getWallsDirectory().equals("walls_directory")){
			String wallLocation = MaterialDashboard.preferences.getWallsDirectory()+"/";
			walllocation.setText(wallLocation);
		}

		// getExternalCacheDir can return null, making toString throw; the catch then falls back to
		// the internal cache folder.
		try {
			cacheDir = new File(getActivity().getExternalCacheDir().toString());
		} catch (NullPointerException e) {
			cacheDir = new File(getActivity().getCacheDir().toString());
			Log.d(LogTag.getTag(), Log.getStackTraceString(e));
		}
		try {
			// Integer division truncates to whole kilobytes, e.g. 5000 bytes shows as 4 KB and
			// anything under 1024 bytes as 0 KB.
			String cacheSize = getActivity().getResources().getString(R.string.sett_cache_detail)+" "+getDirectorySize(cacheDir)/1024+" KB";
			cachesize.setText(cacheSize);
		} catch (NullPointerException e) {
			Log.d(LogTag.getTag(), Log.getStackTraceString(e));
		}
		clearcache.setOnClickListener(this);
		cleardata.setOnClickListener(this);
		hideshow.setOnCheckedChangeListener(this);
		hideshow.setOnTouchListener(this);
		navbar.setOnClickListener(this);
		darktheme.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The message follows the switch's new state: checked asks to show the app icon, unchecked
		// asks to hide it and appends the help text.
		if (settingsTouched) {
			settingsTouched = false;
			showLauncherIconWarning(hideshow.isChecked() ?
					getActivity().getResources().getString(R.string.sett_launcher_icon_confirm)+" show "+
							getActivity().getResources().getString(R.string.app_name)+" "+
							getActivity().getResources().getString(R.string.sett_launcher_icon_confirm3) :
					getActivity().getResources().getString(R.string.sett_launcher_icon_confirm)+" hide "+
							getActivity().getResources().getString(R.string.app_name)+" "+
							getActivity().getResources().getString(R.string.sett_launcher_icon_confirm2)+
							getActivity().getResources().getString(R.string.sett_launcher_icon_help));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cleaccache:
				try {
					// If the cache folder is missing, clearDirectory throws NullPointerException,
					// which is logged below and skips the size label and toast.
					clearDirectory(cacheDir);
					// Measured again after clearing.
					String cacheSize = getActivity().getResources().getString(R.string.sett_cache_detail)+" "+getDirectorySize(cacheDir)/1024+" KB";
					cachesize.setText(cacheSize);
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sett_cache_cleared), Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					Log.d(LogTag.getTag(), Log.getStackTraceString(e));
				}
				break;
			case R.id.cleardata:
				new AlertDialogPro.Builder(getActivity())
						.setTitle(getActivity().getResources().getString(R.string.sett_cleardata_dialog_header))
						.setMessage(getActivity().getResources().getString(R.string.sett_cleardata_dialog_desc))
						.setPositiveButton(getResources().getString(R.string.yes), this::onClearDataConfirmed)
						.setNegativeButton(getResources().getString(R.string.no), null).show();
				break;
			case R.id.theme_navbar:
				// The flag is toggled and mirrored in the checkbox on every version, but the
				// window color changes only on Lollipop and later, using colorPrimaryDark resolved
				// from the theme or black.
				MaterialDashboard.preferences.setNavbarColor(!MaterialDashboard.preferences.isNavbarTheme());
				check_navbar.setChecked(MaterialDashboard.preferences.isNavbarTheme());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (MaterialDashboard.preferences.isNavbarTheme()) {
						TypedValue value = new TypedValue();
						getActivity().getTheme().resolveAttribute(android.support.design.R.attr.colorPrimaryDark, value, true);
						getActivity().getWindow().setNavigationBarColor(value.data);
					} else{
						getActivity().getWindow().setNavigationBarColor(Color.BLACK);
					}
				}
				break;
			case R.id.theme_dark:
				// Applied by finishing the activity and relaunching it from its own intent with a
				// restart extra; setFlags replaces any flags the intent already carried.
				MaterialDashboard.preferences.setDarkTheme(!MaterialDashboard.preferences.isDarkTheme());
				check_darktheme.setChecked(MaterialDashboard.preferences.isDarkTheme());
				MaterialDashboard.restartFlag = false;
				getActivity().finish();
				getActivity().startActivity(getActivity().getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("restart", true));
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_settings, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	// Marks the next switch change as user-initiated so only that one asks for confirmation
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		settingsTouched = true;
		// Returning false leaves the event unconsumed, so the switch still handles the touch and
		// toggles itself.
		return false;
	}
}
