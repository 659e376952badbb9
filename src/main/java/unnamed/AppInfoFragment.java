/*
 * Shows the details of one detected problem and lets the user act on it. The host activity hands
 * the problem in through setProblem before the view is built, and initViews then fills the risk
 * label, description, icon and title and wires the buttons. App problems can share their APK by
 * mail, start the system uninstall screen, or be trusted; system problems can open their settings
 * or be ignored. Trusting or ignoring adds the problem to the activity's whitelist, removes it
 * from the activity's menaces cache, saves both and refreshes the activity's list. onResume
 * rechecks the device when the user comes back and drops cache entries that no longer apply.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.AntivirusActivity;
import com.cresan.antispyapp.IProblem;

import java.io.File;

public class AppInfoFragment extends Fragment {

    /**
     * Casts the host activity, so it only works while the fragment is attached to an
     * AntivirusActivity; getActivity returns null when detached.
     */
    AntivirusActivity getAntivirusActivity() {
        return (AntivirusActivity) getActivity();
    }

    /**
     * Static, so it holds the list view of the most recently created fragment instance rather than
     * one per fragment.
     */
    public static ListView appListView;
    /**
     * Must be set through setProblem before onCreateView runs, because initViews and onResume
     * dereference it without a null check.
     */
    IProblem problem = null;
    /**
     * Set when the uninstall screen is launched so that the next onResume checks whether the
     * package is actually gone.
     */
    boolean uninstallPending = false;

    private LinearLayout appButtons = null;
    private LinearLayout configButtons = null;
    private LinearLayout appProblemButtons = null;

    /**
     * Kept as a field, unlike the other buttons, so onResume can enable it again after returning
     * from the uninstall screen; it stays null for system problems.
     */
    private Button uninstallButton = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.app_info_fragment, container, false);
        // Everything shown depends on the current problem, so setProblem has to come first.
        initViews(view);
        return view;
    }

    /**
     * Picks one of three risk presentations (spyware, high risk, anything else medium risk),
     * then one of two button sets by problem type.
     */
    protected void initViews(View root) {
        appButtons = (LinearLayout) root.findViewById(R.id.buttonsAppContainer);
        configButtons = (LinearLayout) root.findViewById(R.id.buttonsConfigContainer);
        appProblemButtons = (LinearLayout) root.findViewById(R.id.buttonsAppProblemContainer);
        TextView titleApp = (TextView) root.findViewById(R.id.titleApp);
        TextView warningLevel = (TextView) root.findViewById(R.id.warningLevel);
        TextView appId = (TextView) root.findViewById(R.id.appId);
        TextView descApp = (TextView) root.findViewById(R.id.descApp);
        ImageView iconGeneral = (ImageView) root.findViewById(R.id.iconGeneral);
        appListView = (ListView) root.findViewById(R.id.listView);
        final Button buttonShare = (Button) root.findViewById(R.id.buttonShare);

        // Stays empty unless the spyware or high-risk branch fills it; the title then falls
        // back to the package label.
        String appName = "";

        // This branch and the high-risk one both cast the problem to AppProblem.
        if (problem.isSpyware()) {
            final AppProblem appProblem = (AppProblem) problem;
            warningLevel.setTextColor(IconLoader.getColor(getContext(), R.color.HighRiskColor));
            warningLevel.setText(R.string.spyware);
            appName = appProblem.getFirstName();
            // A spyware entry without a stored first name is titled by the installed app's label
            // instead.
            if (appName == null) {
                appName = AppUtils.getAppLabel(getContext(), appProblem.getPackageName());
            }
            descApp.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.GONE);
            // The description is built by concatenation, so a null first URL shows up as the text
            // null.
            descApp.setText(appName + " is the malware/spyware and installed on your phone. This app can track location, monitor call, text messages, videos & photos, bookmarks...\n" +
                    "Website: " + appProblem.getFirstUrl());
        } else if (problem.isHighRisk()) {
            warningLevel.setTextColor(IconLoader.getColor(getContext(), R.color.HighRiskColor));
            warningLevel.setText(R.string.high_risk);
            descApp.setVisibility(View.VISIBLE);
            buttonShare.setVisibility(View.VISIBLE);
            final AppProblem appProblem = (AppProblem) problem;
            appName = AppUtils.getAppLabel(getContext(), appProblem.getPackageName());
            descApp.setText("Maybe " + appName + " is the malware/spyware and installed on your phone. If you don't trust this app, please remove app.\nThis app is not in our Virus Data. Please share us APK FILE and we will analyze it. And will let you know detail about it.");
        } else {
            warningLevel.setTextColor(IconLoader.getColor(getContext(), R.color.MediumRiskColor));
            warningLevel.setText(R.string.medium_risk);
            descApp.setVisibility(View.GONE);
            buttonShare.setVisibility(View.GONE);
        }

        // The button set depends only on the problem type, not on the risk level chosen above; any
        // other type is treated as a SystemProblem and cast to it below.
        if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
            appButtons.setVisibility(View.VISIBLE);
            configButtons.setVisibility(View.GONE);
            appProblemButtons.setVisibility(View.VISIBLE);

            final AppProblem appProblem = (AppProblem) problem;
            final Drawable icon = AppUtils.getAppIcon(appProblem.getPackageName(), getContext());
            uninstallButton = (Button) root.findViewById(R.id.buttonUninstall);
            final Button trustButton = (Button) root.findViewById(R.id.buttonTrust);

            // The listener is attached for every app problem, but the share button is only visible
            // in the high-risk case.
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure, such as getApplicationInfo throwing for a package that is no
                    // longer installed, is told to the user.
                    try {

                        // Flags of 0 ask for no extra metadata; publicSourceDir is the path of the
                        // installed APK that gets attached.
                        ApplicationInfo packageInfo = getAntivirusActivity().getPackageManager().getApplicationInfo(appProblem.getPackageName(), 0);
                        if (packageInfo != null) {
                            File originalApk = new File(packageInfo.publicSourceDir);
                            // When the APK file is not on disk the click does nothing and shows no
                            // message.
                            if (originalApk.exists()) {
                                Uri uri = Uri.fromFile(originalApk);
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("vnd.android.cursor.dir/email");
                                String to[] = {"analysis@mail.example"};
                                sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
                                // The APK is attached as a file URI in EXTRA_STREAM, with the
                                // package label and name in the body text.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Anti Spy App: File APK for Analytics");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "App Name: " + AppUtils.getAppLabel(getContext(), appProblem.getPackageName()) + " - Package Name: " + appProblem.getPackageName());
                                // A chooser lets the user pick which app sends the mail.
                                startActivity(Intent.createChooser(sendIntent, "Send apk..."));
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Could not share the APK.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the uninstall screen opens, so it is already true
                    // when onResume runs on return.
                    uninstallPending = true;
                    Uri packageUrl = Uri.fromParts("package", appProblem.getPackageName(), null);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUrl);
                    startActivity(uninstallIntent);
                    // Stays disabled until onResume enables it again, which keeps repeated taps
                    // from launching several uninstall screens.
                    uninstallButton.setEnabled(false);
                }
            });

            trustButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled while the dialog is open so a second dialog cannot be stacked; the
                    // yes and the no answer, and cancelling the dialog, enable it again.
                    trustButton.setEnabled(false);
                    new AlertDialog.Builder(getContext())
                            .setTitle(AppInfoFragment.this.getString(R.string.warning))
                            .setMessage(AppInfoFragment.this.getString(R.string.dialog_trust_app))
                            .setPositiveButton(AppInfoFragment.this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Whitelisting and cache removal are each saved at once, so
                                    // the trust decision persists even if the app closes right
                                    // after.
                                    ProblemWhitelist whitelist = getAntivirusActivity().getProblemWhitelist();
                                    whitelist.add(appProblem);
                                    whitelist.save();
                                    MenacesCache menacesCache = getAntivirusActivity().getMenacesCache();
                                    menacesCache.remove(appProblem);
                                    menacesCache.save();

                                    // The activity rebuilds its list from the updated stores, so
                                    // the trusted app drops out of it.
                                    getAntivirusActivity().refreshList();

                                    trustButton.setEnabled(true);
                                }
                            })
                            .setNegativeButton("no", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    trustButton.setEnabled(true);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    trustButton.setEnabled(true);
                                }
                            })
                            .show();
                }
            });

            // For a spyware entry this keeps the stored first name; for high-risk it repeats the
            // label; for medium risk the empty name falls back to the label.
            titleApp.setText(appName.length() == 0 ? AppUtils.getAppLabel(getContext(), appProblem.getPackageName()) : appName);
            iconGeneral.setImageDrawable(icon);
            appId.setText(appProblem.getPackageName());
        } else {

            appButtons.setVisibility(View.GONE);
            configButtons.setVisibility(View.VISIBLE);
            appProblemButtons.setVisibility(View.GONE);

            // The cast assumes every non-app problem is a SystemProblem; another type would throw
            // ClassCastException here.
            final SystemProblem systemProblem = (SystemProblem) problem;

            iconGeneral.setImageDrawable(systemProblem.getIcon(getContext()));
            titleApp.setText(systemProblem.getLabel(getContext()));
            Button buttonOpenSettings = (Button) root.findViewById(R.id.buuttonOpenSettings);
            Button buttonIgnoreConfig = (Button) root.findViewById(R.id.buttonIgnoreConfig);

            buttonOpenSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    systemProblem.openSettings(getContext());
                }
            });
            buttonIgnoreConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProblemWhitelist whitelist = getAntivirusActivity().getProblemWhitelist();
                    // Unlike the trust action there is no confirmation dialog; one tap whitelists
                    // the problem and removes it from the cache.
                    whitelist.add(problem);
                    whitelist.save();
                    MenacesCache menacesCache = getAntivirusActivity().getMenacesCache();
                    menacesCache.remove(problem);
                    menacesCache.save();

                    getAntivirusActivity().refreshList();
                }
            });
        }

        // The adapter receives the problem for both branches, so its rows are built from the same
        // object the header shows.
        appListView.setAdapter(new WarningAdapter(getAntivirusActivity(), problem));
    }

    /**
     * Only stores the reference; it has no effect on a view already built, since initViews reads
     * the problem just once.
     */
    public void setProblem(IProblem problem) {
        this.problem = problem;
    }


    @Override
    public void onResume() {
        super.onResume();
        AntivirusActivity antivirusActivity = this.getAntivirusActivity();
        // This branch runs on the first resume after the uninstall screen, whether the user
        // confirmed or cancelled it.
        if (uninstallPending) {
            if (problem != null) {
                // The cast relies on uninstallPending being set only by the uninstall button,
                // which exists only for app problems.
                AppProblem appProblem = (AppProblem) problem;
                // A cancelled uninstall leaves the package installed, so its cache entry is kept.
                if (!AppUtils.isAppInstalled(getAntivirusActivity(), appProblem.getPackageName())) {
                    MenacesCache menacesCache = antivirusActivity.getMenacesCache();
                    menacesCache.remove(appProblem);
                    menacesCache.save();
                }
            }

            // Cleared before refreshing so later resumes go back to the ordinary checks below.
            uninstallPending = false;
            getAntivirusActivity().refreshList();
        } else if (problem.getProblemType() == IProblem.ProblemType.AppProblem) {
            MenacesCache menacesCache = antivirusActivity.getMenacesCache();
            AppProblem appProblem = (AppProblem) problem;
            // The entry is removed when its package is still in the cache set but gone from the
            // device.
            if (ProblemUtils.containsPackage(appProblem.getPackageName(), menacesCache.getSet()) && !AppUtils.isAppInstalled(antivirusActivity, appProblem.getPackageName())) {
                menacesCache.remove(appProblem);
                menacesCache.save();
                antivirusActivity.refreshList();
            }
        } else if (problem.getProblemType() == IProblem.ProblemType.SystemProblem) {
            MenacesCache menacesCache = antivirusActivity.getMenacesCache();
            SystemProblem systemProblem = (SystemProblem) problem;
            // The cache entry is dropped when isConfigured returns false, and the list is
            // refreshed only in that case.
            if (!systemProblem.isConfigured(getContext())) {
                menacesCache.remove(systemProblem);
                menacesCache.save();
                antivirusActivity.refreshList();
            }
        }


        // Runs on every resume, undoing the disable from the uninstall click whether or not the
        // uninstall went ahead.
        if (uninstallButton != null) {
            uninstallButton.setEnabled(true);
        }
    }
}
