/*
 * Drives the main scan screen: it shows the device risk status, runs a scan through a chain of
 * animations and hands the found problems to the result screen. A tap on the run button fades in
 * the scanning panel, and the end of that fade starts the activity's monitor scan. When that scan
 * finishes, the first scan is marked done and the button slides away, then a ScanTask checks the
 * installed packages against the app problems. On completion the last scan date is saved, and an
 * optional EULA dialog may run a further scan before results or the no-menaces panel appear.
 * scanTask holds the running task, which onPause and onResume pause and resume.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.antispyapp.antivirus.R;
import com.cresan.antispyapp.AntivirusActivity;
import com.cresan.antispyapp.AppData;
import com.cresan.antispyapp.IProblem;
import com.cresan.antispyapp.MonitorShieldService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScanFragment
	extends Fragment
{
	final String tag = this.getClass().getSimpleName();
	final Random random = new Random();
	
	CircleProgressView circleProgress;
	
	RelativeLayout animationPanel;
	RelativeLayout buttonLayout;
	RelativeLayout superContainer;
	RelativeLayout noMenacesPanel;
	LinearLayout scanningPanel;

	Button runAntivirusButton = null;
	Button resolveButton = null;
	ImageView riskIcon;
	ImageView progressIcon;
	LinearLayout riskPanel;
	TextView topMenacesCounter;

    TextView menacesCountText;

    TextView scannedAppText;
    TextView progressText;

    TextView lastScanText;

	private boolean scanInProgress = false;
	/**
	 * Animation durations in milliseconds, as passed to Animator.setDuration and Handler delays;
	 * mediumDuration times 8 gives the 400 ms wait in handleProblems.
	 */
	final int shortDuration = 50;
	final int mediumDuration = 50;
	final int longDuration = 100;
	final int extraLongDuration = 100;
    /**
     * Set in startScan and cleared when the task completes or when handleProblems runs; while it
     * is set, onResume resumes it instead of redrawing the status.
     */
    ScanTask scanTask = null;

    /**
     * Puts the run button back at its home position, visible and enabled, and hides the progress
     * panel; bindViews calls it last.
     */
    private void resetButtonLayout() {
	    animationPanel.setVisibility(View.INVISIBLE);
	    buttonLayout.setVisibility(View.VISIBLE);
	    buttonLayout.setTranslationX(0);
	    runAntivirusButton.setEnabled(true);
    }
    /**
	 * start animating the scan panel from invisible to visible
	 */
	private void startScanAnimation() {
		// Alpha is set to zero before the panel is made visible so it does not flash at full
		// opacity; the monitor scan starts only when this 500 ms fade ends.
		scanningPanel.setAlpha(0.0f);
		scanningPanel.setVisibility(View.VISIBLE);
		circleProgress.setValue(0);
		ObjectAnimator showScanningPanel = ObjectAnimator.ofFloat(scanningPanel, "alpha",  0f, 1f);
		showScanningPanel.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				startMonitorScan();
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
			}
			
		});
		showScanningPanel.setDuration(500);
		showScanningPanel.start();
		
		// Runs alongside the fade-in; the risk panel is hidden as soon as its fade starts.
		ObjectAnimator hideRiskPanel = ObjectAnimator.ofFloat(riskPanel, "alpha",  1f, 0f);
		hideRiskPanel.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator arg0) {				
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
				riskPanel.setVisibility(View.INVISIBLE);
			}
			
		});
		hideRiskPanel.setDuration(500);
		hideRiskPanel.start();		
	}

	/**
	 * slide the button layout away, then scan the given packages against the found problems
	 *
	 * @param pm          the installed packages
	 * @param menaceCache the problems found by the monitor
	 */

	private void startScan(final List<PackageInfo> pm, final Collection<? extends IProblem> menaceCache) {
		// Slides the button layout left by half the container width plus its own width; a 1080 px
		// container and a 400 px layout give -540 - 400 = -940 px.
		ObjectAnimator animator = ObjectAnimator.ofFloat(buttonLayout, "translationX", 0, - superContainer.getWidth() / 2.0f - buttonLayout.getWidth());
		animator.setDuration(longDuration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Once the button is off screen, the menu group is hidden, the progress panel is
				// shown, and only app problems are passed to the ScanTask.
				prepareAnimationPanel();
                final ArrayList<IProblem> apps = new ArrayList<>();
                ProblemUtils.addAppProblems(menaceCache, apps);
                scanTask = new ScanTask(getAntivirus(), pm, apps);
				scanTask.setCallback(new ScanCallback() {
					@Override
					public void onScanComplete() {
                        // Cleared first so that onResume no longer resumes a finished task.
                        scanTask = null;

                        // The last scan date is recorded and saved before results are shown; when
                        // the EULA is due, the dialog decides whether another scan runs first.
                        AppData data = getAntivirus().getAppData();
						data.setLastScanDate(new DateTime());
                        data.serialize(getContext());
                        if (!getAntivirus().shouldShowEula()) {
                            handleProblems(menaceCache);
                        } else {
                            showEulaDialog(menaceCache, false);
                        }
					}
				});
                scanTask.execute();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		animator.start();
	}
	
	/**
	 * An empty set gives false. The loop stops at the first problem whose isHighRisk() is true.
	 */
	private boolean hasSevereProblem(Set<IProblem> problems) {
		boolean result = false;
		for (IProblem problem : problems) {
			if (problem.isHighRisk()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Cross-fades the risk panel in and the scanning panel out over the same time in milliseconds;
	 * showNoMenacesFound passes 200.
	 */
	private void fadeInRiskPanel(int delay) {
		riskPanel.setAlpha(0.0f);
		riskPanel.setVisibility(View.VISIBLE);
		ObjectAnimator showRiskPanel = ObjectAnimator.ofFloat(riskPanel, "alpha",  0f, 1f);
		showRiskPanel.setDuration(delay);
		showRiskPanel.start();
		ObjectAnimator hideScanningPanel = ObjectAnimator.ofFloat(scanningPanel, "alpha",  1f, 0f);
		hideScanningPanel.setDuration(delay);
		hideScanningPanel.start();
	}

	/**
	 * Casts the host activity; getActivity gives null while the fragment is detached, which
	 * resetScanLayout checks for.
	 */
	AntivirusActivity getAntivirus() {
		return ((AntivirusActivity)getActivity());
	}

	protected void startMonitorScan() {
		getAntivirus().scanApplications(new MonitorShieldService.ScanResultListener() {

			@Override
			public void onProblemFound(IProblem problem) {
			}

			@Override
			public void onScanFinished(List<PackageInfo> pm, Set<IProblem> menaceCache) {
				// Setting the first-scan flag here means updateStatusView stops showing the
				// first-analysis prompt, even when no problems are found.
				AppData data = getAntivirus().getAppData();
				data.setFirstScanDone(true);
				data.serialize(getAntivirus());
				startScan(pm, menaceCache);
			}

		});
	}

	void resolveProblems(){
		// Opens the result fragment only when the activity has at least one problem; a null or
		// empty set does nothing.
		Set<IProblem> problems = getAntivirus().getProblems();
		if (problems != null && problems.size() != 0){
			showResultFragment(new ArrayList<>(problems));
		}
	}

	void showNoMenacesFound() {
		// Card-flip sequence of 100 ms steps: the progress panel turns edge-on, the no-menaces
		// panel turns in from -90 degrees, stays for 2000 ms and turns out, then the button layout
		// turns back in and the menu and run button are enabled again.
		ObjectAnimator hideAnimationPanel = ObjectAnimator.ofFloat(animationPanel, "rotationY", 0f, 90f);
		hideAnimationPanel.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animationAnimationPanel) {
				super.onAnimationEnd(animationAnimationPanel);
                noMenacesPanel.setVisibility(View.VISIBLE);
                animationPanel.setVisibility(View.INVISIBLE);
                // Rotation is reset after hiding so the panel is upright the next time it is
                // shown.
                animationPanel.setRotationY(0);
				ObjectAnimator showNoMenacesPanel = ObjectAnimator.ofFloat(noMenacesPanel, "rotationY", -90f, 0f);
				showNoMenacesPanel.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animationNoMenacesPanel) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								ObjectAnimator hideNoMenacesPanel = ObjectAnimator.ofFloat(noMenacesPanel, "rotationY", 0f, 90f);
								hideNoMenacesPanel.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator buttonLayoutAnimation) {
                                        noMenacesPanel.setRotationY(0);
										noMenacesPanel.setVisibility(View.INVISIBLE);
                                        buttonLayout.setVisibility(View.VISIBLE);
                                        buttonLayout.setTranslationX(0);
                                        // The status is redrawn and the risk panel cross-faded
                                        // back before the button layout turns in.
                                        updateStatusView();
                                        fadeInRiskPanel(200);
										ObjectAnimator showButtonLayout = ObjectAnimator.ofFloat(buttonLayout, "rotationY", -90f, 0f);
										showButtonLayout.addListener(new AnimatorListenerAdapter(){
											@Override
											public void onAnimationEnd(Animator animation) {
												getAntivirus().getMenu().setGroupVisible(0, true);
												runAntivirusButton.setEnabled(true);
											}
										});
										showButtonLayout.setDuration(longDuration);
										showButtonLayout.start();
									}
                                });
								hideNoMenacesPanel.setDuration(longDuration);
								hideNoMenacesPanel.setInterpolator(new LinearInterpolator());
								hideNoMenacesPanel.start();
							}
						}, 2000);
					}
                });
				showNoMenacesPanel.setDuration(longDuration);
				showNoMenacesPanel.setInterpolator(new LinearInterpolator());
				showNoMenacesPanel.start();
			}
		});

		hideAnimationPanel.setDuration(longDuration);
		hideAnimationPanel.setInterpolator(new LinearInterpolator());
		hideAnimationPanel.start();
	}

	/**
	 * Picks one of four states: no problems before any scan shows the medium icon with the
	 * first-analysis prompt; no problems after a scan shows the protected state; any high-risk
	 * problem shows high risk; otherwise medium risk, with the set size as the count.
	 */
	void updateStatusView() {
		boolean firstScanDone = getAntivirus().getAppData().getFirstScanDone();
		Set<IProblem> menacesSet = getAntivirus().getProblems();
		boolean severe = hasSevereProblem(menacesSet);
        if (menacesSet.isEmpty() || menacesSet == null) {
            if (!firstScanDone) {
                riskIcon.setImageDrawable(IconLoader.getDrawable(getContext(), R.drawable.shield_medium_risk_icon));
                topMenacesCounter.setText(R.string.execute_first_analysis);
                riskPanel.setBackgroundColor(IconLoader.getColor(getContext(), R.color.MediumRiskColor));
                resolveButton.setVisibility(View.GONE);
            } else {
                showProtectedStatus();
            }
        } else {
            if (severe) {
                showHighRisk(menacesSet.size());
            } else {
                showMediumRisk(menacesSet.size());
            }
        }
	}

	void showProtectedStatus() {
		// The scan layout is reset first, so the menu group and button position are restored
		// before the protected look is applied.
		resetScanLayout();
		riskIcon.setImageDrawable(IconLoader.getDrawable(getContext(), R.drawable.shield_protected_icon));
		riskPanel.setBackgroundColor(IconLoader.getColor(getContext(), R.color.ProtectedRiskColor));
		topMenacesCounter.setText(R.string.are_protected);
		resolveButton.setVisibility(View.GONE);
	}

	void prepareAnimationPanel() {
		// Menu group 0 stays hidden while the scan runs and only when a menu exists;
		// resetScanLayout or the end of showNoMenacesFound shows it again.
		Menu menu = getAntivirus().getMenu();
        if (menu != null) {
            menu.setGroupVisible(0, false);
        }
        scanningPanel.setAlpha(1.0f);
		animationPanel.setVisibility(View.VISIBLE);
		animationPanel.setTranslationX(0);
		buttonLayout.setVerticalGravity(4);
	}

	void resetScanLayout() {
		// Undoes prepareAnimationPanel: the menu group comes back, the progress panel is hidden
		// and the button layout gets gravity 0 and no translation; the activity and menu checks
		// let it run when either is missing.
		if (getAntivirus() != null && getAntivirus().getMenu() != null) {
			getAntivirus().getMenu().setGroupVisible(0, true);
		}
		animationPanel.setVisibility(View.INVISIBLE);
		animationPanel.setTranslationX(0);
		buttonLayout.setVerticalGravity(0);
		buttonLayout.setTranslationX(0);
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment, container, false);
		bindViews(view);
		return view;
	}

	/**
	 * Shows the dialog, disables buttons as the flags say and enables them again after 20000 ms:
	 * guardIgnore disables the positive button, and guardCancel together with guardPositive
	 * disables the negative one. showEulaDialog passes true, false, true, so cancel is locked for
	 * 20 seconds while accept stays usable.
	 */
	protected void showDelayedDialog(AlertDialog dialog, boolean guardCancel, boolean guardIgnore, boolean guardPositive) {
		// show comes first because AlertDialog.getButton returns null until the dialog has been
		// shown.
		dialog.show();
		Handler backHandler = new Handler();
		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (guardIgnore) {
			positiveButton.setEnabled(false);
		}
		final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (guardCancel && guardPositive) {
			negativeButton.setEnabled(false);
		}
		backHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The positive button is enabled again whether or not guardIgnore disabled it; the
				// negative one only when guardCancel is set.
				if (positiveButton != null) {
					positiveButton.setEnabled(true);
				}
				if (guardCancel) {
					negativeButton.setEnabled(true);
				}
			}
		}, 20000);
	}

	/**
	 * Looks up the views, wires both buttons, writes the last-scan text and draws the status, so
	 * it must run before any method that uses these fields.
	 */
	protected void bindViews(View view) {
		progressIcon = (ImageView)view.findViewById(R.id.animationProgressPanelIconImageView);
		progressText = (TextView)view.findViewById(R.id.animationProgressPanelTextView);
		circleProgress = (CircleProgressView)view.findViewById(R.id.circleView);
		menacesCountText = (TextView) view.findViewById(R.id.bottomFoundMenacesCount);
		scannedAppText = (TextView) view.findViewById(R.id.bottomScannedApp);

		buttonLayout = (RelativeLayout)view.findViewById(R.id.buttonLayout);
		animationPanel = (RelativeLayout)view.findViewById(R.id.animationProgressPanel);
		superContainer = (RelativeLayout)view.findViewById(R.id.superContainer);
		noMenacesPanel = (RelativeLayout)view.findViewById(R.id.noMenacesFoundPanel);

		riskIcon = (ImageView)view.findViewById(R.id.iconRisk);

		riskPanel = (LinearLayout)view.findViewById(R.id.deviceRiskPanel);
		scanningPanel = (LinearLayout)view.findViewById(R.id.scanningProgressPanel);

		resolveButton = (Button)view.findViewById(R.id.button_resolve_problems);
		resolveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// When the EULA is due, the ad date is saved and the dialog opens in resolver mode
				// with no problem list, so both of its buttons end in resolveProblems.
				if (getAntivirus().shouldShowEula()) {
                    AntivirusActivity current = getAntivirus();
                    current.getAppData().setLastAdDate(new DateTime());
                    current.getAppData().serialize(current);
					showEulaDialog(null, true);
				} else {
					resolveProblems();
				}
			}
		});

        topMenacesCounter = (TextView)view.findViewById(R.id.topMenacesCounter);
		runAntivirusButton = (Button)view.findViewById(R.id.runAntivirusNow);
		runAntivirusButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Disabled at once so a second tap cannot start another scan during the
				// animations; enabled again when there is nothing to scan.
				runAntivirusButton.setEnabled(false);
			if (!AppUtils.canScan(getAntivirus())) {
					getAntivirus().showScanUnavailable();
					runAntivirusButton.setEnabled(true);
				} else {
                    // Menu group 0 is hidden for the whole scan and shown again by resetScanLayout
                    // or at the end of showNoMenacesFound.
                    Menu menu = getAntivirus().getMenu();
                    menu.setGroupVisible(0, false);
					startScanAnimation();
				}
			}
		});

		lastScanText = (TextView) view.findViewById(R.id.lastScanText);
		DateTime scanDate = getAntivirus().getAppData().getLastScanDate();
		String scanDateString;
		// kNullDate means no scan date has been saved; then the "never" string fills the # token,
		// otherwise the date formatted as MM/dd/yyyy HH:mm:ss does.
		if (scanDate.equals(AppData.kNullDate)){
			scanDateString = AppUtils.replaceToken(getString(R.string.last_scanned), "#", getString(R.string.never));
		}
		else {
			DateTimeFormatter dtf = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
			scanDateString = AppUtils.replaceToken(getString(R.string.last_scanned), "#", dtf.print(scanDate));
		}
		lastScanText.setText(scanDateString);

		updateStatusView();
		resetButtonLayout();
	}

	void setMenacesText(TextView counter, int count) {
		// The count replaces the # token in the unresolved-menaces string, so a count of 3 puts
		// "3" where # stood.
		counter.setText(AppUtils.replaceToken(getString(R.string.menaces_unresolved), "#", Integer.toString(count)));
	}

	/**
	 * Branches on the size of the activity's menaces cache, not on the given collection, which
	 * only supplies the list shown; the layout is reset 400 ms after the result fragment opens.
	 */
	void handleProblems(Collection<? extends IProblem> menaceCache) {
		scanTask = null;
		if (getAntivirus().getMenacesCache().size() > 0) {
			List<IProblem> list = new ArrayList<>(menaceCache);
			showResultFragment(list);
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					resetScanLayout();
				}
			}, mediumDuration * 8);
		} else {
			showNoMenacesFound();
		}
	}

	void scanAndContinue(final Collection<? extends IProblem> problems, final boolean resolver) {
        // Installs a listener on the activity and then runs its scan; completion and error take
        // the same path, handleProblems with the saved problems or resolveProblems in resolver
        // mode.
        getAntivirus().setScanListener(new ScanListener(){

			@Override
			public void onScanComplete() {
				super.onScanComplete();
				if (!resolver) {
					handleProblems(problems);
				} else {
					resolveProblems();
				}
			}

			@Override
			public void onScanError(int error) {
				super.onScanError(error);
				if (!resolver) {
					handleProblems(problems);
				} else {
					resolveProblems();
				}
			}

			@Override
			public void onScanStart() {
				super.onScanStart();
			}

			@Override
			public void onScanProgress() {
				super.onScanProgress();
			}

			@Override
			public void onScanCancel() {
				super.onScanCancel();
			}
        });
        getAntivirus().runScan();
	}

	void showResultFragment(List<IProblem> list) {
		// Depends on a ResultFragment already registered with the activity under
		// "ResultFragmentTag".
		ResultFragment fragment = (ResultFragment) getAntivirus().getFragment("ResultFragmentTag");
		fragment.showProblems(getAntivirus(), list);
	}

	/**
	 * Medium and high risk differ only in icon, panel colour and resolve button background; both
	 * reset the layout and show the resolve button with the count.
	 */
	void showMediumRisk(int count) {
		resetScanLayout();
		riskIcon.setImageDrawable(IconLoader.getDrawable(getContext(), R.drawable.shield_medium_risk_icon));
		riskPanel.setBackgroundColor(IconLoader.getColor(getContext(), R.color.MediumRiskColor));
		setMenacesText(topMenacesCounter, count);
		resolveButton.setVisibility(View.VISIBLE);
		AppUtils.setBackground(resolveButton, IconLoader.getDrawable(getContext(), R.drawable.resolve_button_medium_risk));
	}

	void showEulaDialog(final Collection<? extends IProblem> problems, final boolean resolver){
		// Accept runs another scan through scanAndContinue; cancel goes straight to the same next
		// step, handleProblems or resolveProblems, as the resolver flag selects.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.warning))
				.setMessage(getString(R.string.install_application))
				.setPositiveButton(getString(R.string.accept_eula),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
                                scanAndContinue(problems, resolver);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!resolver) {
									handleProblems(problems);
								} else {
									resolveProblems();
								}
							}
                        });
		AlertDialog dialog = builder.create();
		showDelayedDialog(dialog, true, false, true);
	}
	
	void showHighRisk(int nbThreats) {
		resetScanLayout();
		riskIcon.setImageDrawable(IconLoader.getDrawable(getContext(), R.drawable.shield_high_risk_icon));
        riskPanel.setBackgroundColor(IconLoader.getColor(getContext(), R.color.HighRiskColor));
        setMenacesText(topMenacesCounter, nbThreats);
        resolveButton.setVisibility(View.VISIBLE);
        AppUtils.setBackground(resolveButton, IconLoader.getDrawable(getContext(), R.drawable.resolve_button_selector));
	}

    @Override
    public void onResume() {
        super.onResume();
        // After a first scan, problems are refreshed before anything is drawn; while a task runs
        // it is resumed instead, and the status is left for the scan's own end to draw.
        if (getAntivirus().getAppData().getFirstScanDone()) {
            getAntivirus().refreshProblems();
        }
        if (scanTask != null) {
            scanTask.resume();
        } else {
            this.updateStatusView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses a running ScanTask while the fragment is not in the foreground; onResume resumes
        // it.
        if (scanTask != null) {
            scanTask.pause();
        }
    }
}
