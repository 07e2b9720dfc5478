/*
 * Shares a stored trip as a Facebook Open Graph "bikes" action that carries a "course" object.
 * onCreate loads the trip named by the intent and fills the course with its distance, and with
 * duration, speed, calories, pace and start/end times as the user's settings allow. It then either
 * presents the share dialog at once or, when the map setting is on, queues a background task that
 * reads the trip's points and presents the dialog when it finishes. The inner controller receives
 * both the task queue's callbacks and the Facebook dialog results. The dialog-shown flag, the
 * pending task id and the last error survive recreation through the saved state, so a recreated
 * activity does not build the share again.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.HealthCalculatorSettings;
import com.syreto.cycledroid.donate.activity.TextFormatter;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueue;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueueImpl;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskReceiver;
import com.syreto.cycledroid.donate.asynctask.ExtendedAsyncTask;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.HealthCalculator;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.model.Unit;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

public class FacebookActivity extends Activity
{
  private enum IntentKey
  {
    TRIP_ID
  }

  /**
   * Public key for the trip id extra; its value is the name of the enum constant.
   */
  public static final String INTENT_TRIP_ID = IntentKey.TRIP_ID.name();

  /** Marks that no task or trip id is set. */
  private static final long _ID_NULL = -1L;

  private enum DialogType
  {
    FACEBOOK_ERROR
  }

  /**
   * Keys under which onSaveInstanceState stores state and onCreate reads it back.
   */
  private enum SavedInstanceKey
  {
    DIALOG_SHOWN, TASK_ID,
    /** String. */
    LAST_ERROR
  }

  /**
   * Gets both the Facebook dialog results, routed here by onActivityResult, and the shared task
   * queue's callbacks once onCreate has attached it.
   */
  private class Controller implements FacebookDialog.Callback, AsyncTaskReceiver
  {
    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
    {
      // Kept in a field because onCreateDialog puts it into the alert text, and it is saved so the
      // alert can be rebuilt after recreation.
      lastError = error.getLocalizedMessage();
      showDialog(DialogType.FACEBOOK_ERROR.ordinal());
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
    {
      finish();
    }

    @Override
    public void updateProgress(ExtendedAsyncTask task, int progress)
    {
    }

    @Override
    public void taskStarts(ExtendedAsyncTask task)
    {
      // The queue is shared, so only the task this activity queued may show the spinner.
      if (task.getId() == taskId)
      {
        progressDialog = new ProgressDialog(FacebookActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot reach a half-built share while the points load.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_loading_data));
        progressDialog.show();
      }
    }

    @Override
    public void taskFinishes(ExtendedAsyncTask task)
    {
      if (task.getId() == taskId)
      {
        // Cleared first, so state saved from now on records no pending task.
        taskId = _ID_NULL;
        removeProgressDialog();
        // The cast holds because taskId only ever holds the id of a GetFacebookMetricsTask.
        course.setMetrics(((GetFacebookMetricsTask)task).getMetrics());
        finishShowingDialog();
        // Clears the queue's last task, so the getLast check in a later onCreate no longer sees
        // this finished task.
        asyncTaskQueue.clearLast();
      }
    }
  }

  private final Controller controller = new Controller();
  private UiLifecycleHelper uiHelper;
  private ActivityManager activityManager;
  private Database database;
  private AsyncTaskQueue asyncTaskQueue;
  /**
   * Id of the metrics task this activity waits for, or _ID_NULL when none is pending.
   */
  private long taskId = _ID_NULL;
  private ProgressDialog progressDialog;
  private OpenGraphObjectCourse course;
  private OpenGraphActionBikes bikes;
  /**
   * Set once the share dialog is presented; onCreate then skips building and queuing.
   */
  private boolean dialogShown = false;
  private String lastError;

  /**
   * Check if the application can share a trip to the
   * Facebook.
   *
   * @param context context
   * @return true if the application can share a trip to the
   *   Facebook.
   */
  public static boolean canShare(Context context)
  {
    // Asks the SDK whether it can present the Open Graph action dialog on this device.
    return FacebookDialog.canPresentOpenGraphActionDialog(context, FacebookDialog.OpenGraphActionDialogFeature.OG_ACTION_DIALOG);
  }

  /**
   * Needs bikes and course, which onCreate builds only while dialogShown is false. The pending
   * call is handed to uiHelper, so its result comes back through onActivityResult to the
   * controller.
   */
  private void finishShowingDialog()
  {
    bikes.setCourse(course);
    final FacebookDialog dialog = new FacebookDialog.OpenGraphActionDialogBuilder(this, bikes, "course").build();
    uiHelper.trackPendingDialogCall(dialog.present());
    dialogShown = true;
  }

  /**
   * Picks the unit a shared distance is given in: metric settings give KM, imperial and nautical
   * give MI; for example, a NMI setting shares the distance in miles. Any other unit throws.
   */
  private Unit.Distance getUsedDistance(Unit.Distance realUnit)
  {
    final Unit.Distance unit;

    switch (realUnit)
    {
      case M:
        // fall through
      case KM:
        unit = Unit.Distance.KM;
        break;
      case FT:
        // fall through
      case MI:
        // fall through - nautical mile will be converted to mile
      case NMI:
        unit = Unit.Distance.MI;
        break;
      default:
        throw new IllegalArgumentException("Distance unit " + realUnit + " is not supported.");
    }

    return unit;
  }

  /**
   * Picks the unit a shared speed is given in: m/s and km/h give MS, while ft/s, mph and knots
   * give FTS.
   */
  private Unit.Speed getUsedSpeed(Unit.Speed realUnit)
  {
    final Unit.Speed unit;

    switch (realUnit)
    {
      case MS:
        // fall through
      case KMH:
        unit = Unit.Speed.MS;
        break;
      case FTS:
        // fall through
      case MPH:
        // fall through - knots will be converted to ft/s
      case KN:
        unit = Unit.Speed.FTS;
        break;
      default:
        throw new IllegalArgumentException("Speed unit " + realUnit + " is not supported.");
    }

    return unit;
  }

  /**
   * Picks the unit a shared pace is given in: seconds per km gives MS_PER_M, while per-mile,
   * per-nautical-mile and per-foot paces give MS_PER_FT.
   */
  private Unit.Pace getUsedPace(Unit.Pace realUnit)
  {
    final Unit.Pace unit;

    switch (realUnit)
    {
      case S_PER_KM:
        // fall through
      case MS_PER_M:
        unit = Unit.Pace.MS_PER_M;
        break;
      case S_PER_MI:
        // fall through
      case S_PER_NMI:
        // fall through
      case MS_PER_FT:
        unit = Unit.Pace.MS_PER_FT;
        break;
      default:
        throw new IllegalArgumentException("Pace unit " + realUnit + " is not supported.");
    }

    return unit;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // No session callback is given; share results reach the controller through onActivityResult
    // instead.
    uiHelper = new UiLifecycleHelper(this, null);
    uiHelper.onCreate(savedInstanceState);

    try // savedInstanceState is null on the first start
    {
      dialogShown = savedInstanceState.getBoolean(SavedInstanceKey.DIALOG_SHOWN.name(), false);
      taskId = savedInstanceState.getLong(SavedInstanceKey.TASK_ID.name(), _ID_NULL);
      lastError = savedInstanceState.getString(SavedInstanceKey.LAST_ERROR.name());
    }
    catch (NullPointerException e)
    {
    }

    final Settings settings = SettingsSystem.getInstance(this);
    activityManager = new ActivityManagerSettings(this, settings);
    database = DatabaseSQLite.getInstance(this, settings);

    asyncTaskQueue = AsyncTaskQueueImpl.getInstance();
    // Attached before any task is queued, so this instance also gets callbacks for a task an
    // earlier instance left running.
    asyncTaskQueue.attach(controller);

    // After recreation with the dialog already presented, nothing is rebuilt; the result comes
    // back through uiHelper.
    if (!dialogShown)
    {
      final long tripId = getIntent().getLongExtra(INTENT_TRIP_ID, _ID_NULL);
      // A missing extra yields _ID_NULL, which is passed to the lookup unchanged.
      final Trip trip = database.getTripsList().getById(tripId);

      final HealthCalculator healthCalculator = new HealthCalculatorSettings(trip, settings);

      course = new OpenGraphObjectCourse();
      course.setTitle(trip.getName());
      course.setDescription(trip.getDescription());

      Unit.Distance unit = getUsedDistance(settings.getDistanceUnit());
      // Converted from the trip's storage unit into the chosen unit, which is passed along with
      // the value.
      course.setDistance(Unit.convertDistance(trip.getDistance(), Trip.UNIT_DISTANCE, unit), unit);

      if (settings.getFacebookDuration())
        course.setDurationInMs(Unit.convertDuration(trip.getTime(), Trip.UNIT_DURATION, Unit.Duration.MS));

      if (settings.getFacebookSpeed())
      {
        // Each optional value is left out of the course when the trip or the calculator has none.
        if (trip.getAverageSpeed() != null)
        {
          Unit.Speed unitS = getUsedSpeed(settings.getSpeedUnit());
          course.setSpeed(Unit.convertSpeed(trip.getAverageSpeed(), Trip.UNIT_SPEED, unitS), unitS);
        }
      }

      if (settings.getFacebookCalories())
      {
        if (healthCalculator.getCaloriesBurned() != null)
        {
          course.setCalories(Unit.convertEnergy(healthCalculator.getCaloriesBurned(), HealthCalculator.UNIT_ENERGY, Unit.Energy.KCAL));
        }
      }

      if (settings.getFacebookPace())
      {
        if (trip.getPaceNetto() != null)
        {
          Unit.Pace unitP = getUsedPace(settings.getPaceUnit());
          course.setPace(Unit.convertPace(trip.getPaceNetto(), Trip.UNIT_PACE, unitP), unitP);
        }
      }

      bikes = new OpenGraphActionBikes();
      bikes.setExplicitlyShared(true);

      if (settings.getFacebookTripDate())
      {
        if (trip.getStartTime() != null)
          bikes.setStartTime(trip.getStartTime());
        if (trip.getEndTime() != null)
          bikes.setEndTime(trip.getEndTime());
      }

      // When an earlier instance's task is still queued, none is added; taskId, restored from the
      // saved state, already names that task.
      if (!(asyncTaskQueue.getLast() instanceof GetFacebookMetricsTask)) // the task can be added already when it is just preparing the metrics
      {
        // With the map setting off, the dialog is presented at once, without points.
        if (settings.getFacebookMap())
        {
          final ExtendedAsyncTask task = new GetFacebookMetricsTask(asyncTaskQueue, database, trip);
          taskId = task.getId();
          asyncTaskQueue.addTask(task);
        }
        else
          finishShowingDialog();
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    uiHelper.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    uiHelper.onSaveInstanceState(outState);

    outState.putBoolean(SavedInstanceKey.DIALOG_SHOWN.name(), dialogShown);
    outState.putLong(SavedInstanceKey.TASK_ID.name(), taskId);
    outState.putString(SavedInstanceKey.LAST_ERROR.name(), lastError);
  }

  @Override
  public void onPause()
  {
    super.onPause();

    uiHelper.onPause();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    uiHelper.onDestroy();

    activityManager.detachActivity(this);

    removeProgressDialog();

    // Passes whether the activity is ending for good; it is false when the activity is destroyed
    // to be recreated.
    database.finish(isFinishing());
    // Detached so the queue stops calling back into a destroyed instance.
    asyncTaskQueue.detach(controller);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Only results that carry data are passed to the Facebook helper.
    if (data != null)
      uiHelper.onActivityResult(requestCode, resultCode, data, controller);
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    final Dialog result;
    final DialogType type;

    try
    {
      // Dialog ids are DialogType ordinals; an id outside that range goes to the superclass.
      type = DialogType.values()[id];
    }
    catch (IndexOutOfBoundsException e)
    {
      return super.onCreateDialog(id);
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);

    switch (type)
    {
      case FACEBOOK_ERROR:
      {
        final DialogInterface.OnClickListener onClickListener = new Dialog.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            finish();
            // Removed, not just dismissed, so the managed dialog is not restored if the activity
            // is recreated.
            removeDialog(id);
          }
        };

        builder.setTitle(R.string.error);
        builder.setMessage(TextFormatter.getText(this, R.string.alert_facebook_error_message, lastError));
        builder.setPositiveButton(R.string.ok, onClickListener);
        result = builder.create();
        break;
      }
      default:
        result = super.onCreateDialog(id);
        break;
    }

    return result;
  }

  /**
   * Can be called more than once; the field is nulled after the dismiss.
   */
  private void removeProgressDialog()
  {
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
