/*
 * Shows contact rows and opens the matching link or mail app when one is tapped. onCreateView
 * binds the views. onActivityCreated styles each row for the current theme, hides rows whose
 * string resources are "none", and registers this fragment as click listener, and onClick then
 * dispatches by view id. Row content comes only from string resources, so an entry is configured
 * or hidden there.
 */
package com.welmelio.material.dashboard.v2.fragments;

import utils.SystemUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmelio.material.dashboard.v2.helpers.LogTag;
import com.themezilla.rectron.R;
import com.themezilla.rectron.applications.MaterialDashboard;

public class FragmentSocial extends Fragment implements View.OnClickListener {
	@BindView(R.id.social_twitter) LinearLayout twitter;
	@BindView(R.id.social_facebook) LinearLayout facebook;
	@BindView(R.id.social_googleplus) LinearLayout googleplus;
	@BindView(R.id.social_community) LinearLayout community;
	@BindView(R.id.social_email) LinearLayout email;

	@BindView(R.id.twitter_divider) View twitter_divider;
	@BindView(R.id.facebook_divider) View facebook_divider;
	@BindView(R.id.googleplus_divider) View googleplus_divider;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_social, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		twitter.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		facebook.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		googleplus.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		community.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);
		email.setBackgroundResource(MaterialDashboard.preferences.isDarkTheme() ? R.drawable.card_button_dark : R.drawable.card_button);

		// A row is hidden when either of its strings is "none", compared ignoring case, so "NONE"
		// hides it too; the email row has no such check and always shows.
		twitter.setVisibility(getActivity().getResources().getString(R.string.dev_twitter_id).equalsIgnoreCase("none")
				|| getActivity().getResources().getString(R.string.dev_twitter_link).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);
		facebook.setVisibility(getActivity().getResources().getString(R.string.dev_facebook_page_id).equalsIgnoreCase("none")
				|| getActivity().getResources().getString(R.string.dev_facebook_page_link).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);
		googleplus.setVisibility(getActivity().getResources().getString(R.string.dev_googleplus).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);
		community.setVisibility(getActivity().getResources().getString(R.string.dev_community).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);

		twitter_divider.setVisibility(getActivity().getResources().getString(R.string.dev_twitter_id).equalsIgnoreCase("none")
				|| getActivity().getResources().getString(R.string.dev_twitter_link).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);
		facebook_divider.setVisibility(getActivity().getResources().getString(R.string.dev_facebook_page_id).equalsIgnoreCase("none")
				|| getActivity().getResources().getString(R.string.dev_facebook_page_link).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);
		// This divider is hidden when either the googleplus or the community string is "none",
		// while the other two dividers follow only their own row's strings.
		googleplus_divider.setVisibility(getActivity().getResources().getString(R.string.dev_googleplus).equalsIgnoreCase("none")
				|| getActivity().getResources().getString(R.string.dev_community).equalsIgnoreCase("none") ? View.GONE : View.VISIBLE);

		twitter.setOnClickListener(this);
		facebook.setOnClickListener(this);
		googleplus.setOnClickListener(this);
		community.setOnClickListener(this);
		email.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.social_twitter:
				// Opens the app when available, otherwise falls back to the web link
				try {
					// The package check and the app launch share one try, so an exception from
					// either falls through to the web link below.
					SystemUtils.checkPackageInstalled(getActivity().getPackageManager(), "com.twitter.android", 0);
					Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getResources().getString(R.string.dev_twitter_id)));
					twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(twitterIntent);

				} catch (Exception e) {
					try {
						getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getResources().getString(R.string.dev_twitter_link))));
					} catch (ActivityNotFoundException e1) {
						e1.printStackTrace();
					}
					// The first exception is logged whether or not the fallback launched.
					Log.d("FragmentSocial", Log.getStackTraceString(e));
				}
				break;
			case R.id.social_facebook:
				// Read before the try so the fallback in the catch can use it.
				String url = getActivity().getResources().getString(R.string.dev_facebook_page_link);
				try {
					SystemUtils.checkPackageInstalled(getActivity().getPackageManager(), "com.facebook.katana", 0);
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getResources().getString(R.string.dev_facebook_page_id)));
					facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(facebookIntent);
				} catch (Exception e) {
					// Here the original exception is logged only when the web fallback also fails;
					// a successful fallback leaves no log entry.
					try {
						getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e1) {
						Log.d(LogTag.getTag(), Log.getStackTraceString(e));
					}
				}
				break;
			// These rows have no app path; if no activity handles the link, the
			// ActivityNotFoundException is logged and nothing opens.
			case R.id.social_googleplus:
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getResources().getString(R.string.dev_googleplus))));
				} catch (ActivityNotFoundException e) {
					Log.d(LogTag.getTag(), Log.getStackTraceString(e));
				}
				break;
			case R.id.social_community: {
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getResources().getString(R.string.dev_community))));
				} catch (ActivityNotFoundException e) {
					Log.d(LogTag.getTag(), Log.getStackTraceString(e));
				}
			}
			break;
			case R.id.social_email: {
				try {
					// ACTION_SENDTO with a mailto URI matches only mail apps; the subject is the
					// app name and the chooser title comes from email_client.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
							"mailto", getActivity().getResources().getString(R.string.dashboard_developer_email), null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
					getActivity().startActivity(Intent.createChooser(emailIntent, getActivity().getResources().getString(R.string.email_client)));
				} catch (ActivityNotFoundException e) {
					Log.d(LogTag.getTag(), Log.getStackTraceString(e));
				}
			}
			break;
		}
	}
}
