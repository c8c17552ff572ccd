/*
 * Holds the request and response logic shared by device transports, which implement writeOut,
 * isConnected, reConnect and getDeviceAddress. Each execute method builds a MessageV3 and queues
 * it on mWorker, with an optional Bundle of arguments. The transport hands raw bytes back through
 * readHandler on the main looper, where onMessageReceived parses them, completes the worker's
 * pending request and lets the worker send the next one. Every received message also goes to all
 * subscribed listeners and to the PrinterSpooler, whose next action is then run, so a print job
 * advances one step per response. After connecting, a Timer sends an alive message every five
 * seconds until stopAliveTimer is called.
 */
package at.hale.tms3lib.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import at.hale.tms3lib.device.spooler.Action;
import at.hale.tms3lib.device.spooler.PrinterSpooler;
import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.MessageV3Factory;
import at.hale.tms3lib.model.Tms3Request;
import at.hale.tms3lib.model.TmsLog;
import at.hale.tms3lib.model.alive.AliveMessage;
import at.hale.tms3lib.model.command.pause.PauseEnd;
import at.hale.tms3lib.model.command.pause.PauseStart;
import at.hale.tms3lib.model.command.shift.ShiftEnd;
import at.hale.tms3lib.model.command.shift.ShiftStart;
import at.hale.tms3lib.model.command.trip.CancelTrip;
import at.hale.tms3lib.model.command.trip.FlatRateTrip;
import at.hale.tms3lib.model.command.trip.PreSelectETL;
import at.hale.tms3lib.model.error.ErrorMessage;
import at.hale.tms3lib.model.getter.GetCurrentStatus;
import at.hale.tms3lib.model.getter.GetDeviceTraits;
import at.hale.tms3lib.model.getter.GetFeatureLicense;
import at.hale.tms3lib.model.getter.GetGeneralRequest;
import at.hale.tms3lib.model.getter.GetParameters;
import at.hale.tms3lib.model.getter.GetShiftInformation;
import at.hale.tms3lib.model.getter.GetTime;
import at.hale.tms3lib.model.getter.GetTotalizers;
import at.hale.tms3lib.model.getter.GetTripInformation;
import at.hale.tms3lib.model.getter.GetTripProperties;
import at.hale.tms3lib.model.print.PrintV3;
import at.hale.tms3lib.model.setter.SetAddress;
import at.hale.tms3lib.model.setter.SetFeatureLicense;
import at.hale.tms3lib.model.setter.SetOdometerValue;
import at.hale.tms3lib.model.setter.SetTripProperties;
import at.hale.tms3lib.model.status.StatusV3;

import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public abstract class Tms3Device {

  private static final String TAG = "Tms3Device";
  /**
   * Model names starting with TPD or CC, in any case, count as light devices; sPrinterPattern
   * accepts only TPD.
   */
  public static final Pattern sLightPattern = Pattern.compile("^(TPD|CC).*", Pattern.CASE_INSENSITIVE);
  public static final Pattern sPrinterPattern = Pattern.compile("^(TPD).*", Pattern.CASE_INSENSITIVE);
  /**
   * Fans every callback out to all subscribed listeners.
   */
  public final Tms3ListenerInternal mListener = new Tms3ListenerInternal();
  private final Tms3WorkerThread mWorker = new Tms3WorkerThread("WorkerThread");
  /**
   * Splits print jobs into actions that executeNextSpoolerAction sends one at a time.
   */
  private final PrinterSpooler spooler = new PrinterSpooler();
  // if null, the device is undetermined yet
  Boolean isLight;
  Boolean isPrinter;
  /**
   * One timer thread for the whole object; timerTask holds the single periodic task that
   * scheduleRegularMessage may have running.
   */
  private final Timer timer = new Timer();
  private TimerTask timerTask;
  protected final Handler readHandler;

  protected Tms3Device(Tms3Listener listener) {
    this.mListener.subscribeListener(listener);
    // Bound to the main looper, so incoming messages are parsed and dispatched on the main thread
    // one at a time, whichever thread read them.
    this.readHandler = new Handler(Looper.getMainLooper()) {
      // receives the raw messages read by the connection thread
      @Override
      public void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
        onMessageReceived((byte[]) inputMessage.obj);
      }
    };
  }

    public static Tms3Device createBluetooth(String mac, String model, Tms3Listener listener) {
        return new TMS3Bluetooth(mac, model, listener);
    }


  /**
   * Forwards a request timeout to the worker and the spooler, then reports a lost connection only
   * if the transport says the link is down.
   */
  public void onTimeout(Tms3Request _request) {
    mWorker.onTimeout(_request);
    spooler.onTms3MessageTimeout(_request);
    if (!isConnected()){
      onConnectionLost();
    }
  }

  private void onMessageReceived(byte[] bytes) {

    // Arrays of zero or one byte are ignored without any callback.
    if (bytes.length > 1) {
      MessageTag tag = MessageV3Factory.getTag(bytes);
      MessageV3 incoming;
      JsonParseException causedException = null;
      Tms3Request _request = mWorker.getPending();
      try {
        // A JsonParseException does not stop processing: the message becomes an ErrorMessage with
        // the same tag, and the exception is handed to listeners.
        incoming = MessageV3Factory.fromDataResponse(bytes, tag);
      } catch (JsonParseException ex) {
        incoming = new ErrorMessage(tag);
        causedException = ex;
      }

      // The pending request is completed when the reply matches it, or by any reply at all while a
      // SetFeatureLicense request is pending.
      if (_request != null && (_request.isMatchingResponse(incoming, tag) || _request.requestMessage.getClass() == SetFeatureLicense.class)) {
        _request.onResponse(incoming, bytes);

       if (tag == MessageTag.GET_GENERAL_REQUEST && incoming instanceof GetGeneralRequest) setupLight((GetGeneralRequest) incoming);
        // Only a completed request lets the worker send its next queued one.
        mWorker.processNextRequest();
        // notifyListener reacts only to PRINT_COMPLETE, so this OK result raises no callback.
        notifyListener(new Tms3WorkerThread.Result(Tms3WorkerThread.Result.Code.OK, null));
      } else {
        if (tag == MessageTag.ERROR_TAG) {
          // An error reply that completed no request still goes to the worker.
          mWorker.onError();
        }
      }
      // Listeners and the spooler see every parsed message, matched or not.
      mListener.onTms3MessageReceived(incoming, bytes, causedException);
      spooler.onTms3MessageReceived(incoming, bytes, causedException);
      // Pulling the next spooler action here is what moves a print job forward after each reply.
      executeNextSpoolerAction();
    }
  }

  private void setupLight(GetGeneralRequest incoming) {
    TmsLog.d("", "setupLight");
  }

  protected void notifyListener(Tms3WorkerThread.Result result) {
    // Only PRINT_COMPLETE becomes a callback, with extra as the job id; other codes are dropped.
    switch (result.code) {
      case PRINT_COMPLETE:
        mListener.onTmsPrintComplete((Integer)result.extra);
        break;
      default:
        break;
    }
  }

  /**
   * Called from the connection thread after the socket opens. The worker is initialized before the
   * alive timer is scheduled; with a delay of 0, the first alive message is queued as soon as the
   * main looper runs the posted task.
   */
  protected void onConnectedCallback() {
    mWorker.initialize();
    int tmsV3AliveInterval = 5;
    // Interval 5 s and alive type 0, with the first send made without delay.
    scheduleRegularMessage(tmsV3AliveInterval, 0, AliveMessage.class);
    mListener.onTmsConnected();
    boolean isconnected = isConnected();
    // If the link dropped during this callback, the alive timer is cancelled again.
    if (!isconnected) {
      stopAliveTimer();
    }
  }

  private MessageV3 execute(MessageV3 requestMessage) {
    return execute(requestMessage, null);
  }

  /**
   * Returns the same object it queued. When present, args travel with it to the worker, for
   * example delayMs for spooler actions, or type and identifier for totalizers.
   */
  private MessageV3 execute(MessageV3 requestMessage, Bundle args) {
    mWorker.send(requestMessage, this, args);
    return requestMessage;
  }

  public abstract void writeOut(MessageV3 executingMessage, byte[] bytes) throws IOException;

  public boolean isExecutingShiftStart() {
    return mWorker.isExecutingShiftStart();
  }

  /**
   * Passes all 23 strings to setArg in the same order; the overload taking TripPropertiesArguments
   * builds the same message from one object.
   */
  public MessageV3 executeSetTripProperties(String trippAttribute, String trippNetNumber, String trippNetNumberName, String priceMap, String longDistanceLimit, String etlLongDistanceLimitGeneralType2, String startInformationType, String parameterSetGeneral, String invoiceNo, String etlLongDistanceLimitRandomDraftType4, String authorizationCode, String authorizationCodeName, String productType, String distributionKey, String distributionKeyName, String dataset, String lastBlackListID, String activeAoC, String preAuthValidTime, String waitForEvenLangTripDataInMinutesPar1, String waitForEvenLangTripDataInMinutesPar2, String waitForEvenLangTripMin, String waitForLangTripMax) {
    SetTripProperties setTripProperties = new SetTripProperties();
    setTripProperties.setArg(trippAttribute, trippNetNumber, trippNetNumberName, priceMap, longDistanceLimit, etlLongDistanceLimitGeneralType2, startInformationType, parameterSetGeneral, invoiceNo, etlLongDistanceLimitRandomDraftType4, authorizationCode, authorizationCodeName, productType, distributionKey, distributionKeyName, dataset, lastBlackListID, activeAoC, preAuthValidTime, waitForEvenLangTripDataInMinutesPar1, waitForEvenLangTripDataInMinutesPar2, waitForEvenLangTripMin, waitForLangTripMax);
    return execute(setTripProperties);
  }

  public MessageV3 executeGetTripProperties() {
    return execute(new GetTripProperties());
  }

  public MessageV3 executeGetTripProperties(int type) {
    return execute(new GetTripProperties(type));
  }

  public abstract boolean reConnect();

  /**
   * Raised by the transport's read loop and by onTimeout; listeners receive getDeviceAddress(),
   * which is the MAC for Bluetooth.
   */
  public void onConnectionLost() {
    TmsLog.d(TAG, "TmsV3[inf] onConnectionLost");

    mListener.onTmsConnectionLost(getDeviceAddress());

  }

  public void onConnectionFailed() {
    mListener.onTmsConnectionFailed();
  }

  /**
   * Sends a {@link MessageV3} repeatedly, starting immediately. Only {@link AliveMessage} and {@link StatusV3} are supported.
   *
   * @param intervalSecs interval between two executions; no task is scheduled if not positive
   * @param type         value passed to the alive message
   * @param clazz        class of the message to be sent
   */
  public void scheduleRegularMessage(int intervalSecs, int type, final Class<? extends MessageV3> clazz) {

    if (timerTask != null) {
      timerTask.cancel(); // remove old singleton task
    }

    // For example, intervalSecs 5 gives 5000 ms; 0 or a negative value only cancels the old task.
    final long interval = intervalSecs * 1000;
    if (interval > 0) {
      timerTask = new TimerTask() {

        @Override
        public void run() {
          // TimerTask runs on the Timer thread, so the send is posted to the main looper, where
          // requests and responses are otherwise handled.
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override
            public void run() {
              // Classes other than these two produce no message on a tick.
              if (clazz == AliveMessage.class) {
                executeSendAliveMessage(type);
              }
              if (clazz == StatusV3.class) {
                executeGetCurrentStatus();
              }
            }
          });

        }
      };
      // Delay 0 sends the first message right away; later runs use Timer's fixed-delay scheduling.
      timer.schedule(timerTask, 0, interval);
    }

  }

  protected abstract String getDeviceAddress();

  /**
   * Cancels whichever periodic task is active, alive or status; the Timer itself keeps running, so
   * scheduleRegularMessage can start a new task.
   */
  protected void stopAliveTimer() {
    if (timerTask != null) {
      timerTask.cancel();
    }
  }

  public MessageV3 executeShiftStart(int serviceOrDriverId) {
    return execute(new ShiftStart(serviceOrDriverId));
  }

  public MessageV3 executeShiftStart(int serviceOrDriverId, String lic, String serviceNumberName, String serviceNumberPrefix) {
    return execute(new ShiftStart(serviceOrDriverId, lic, serviceNumberName, serviceNumberPrefix));
  }


  public MessageV3 executeShiftEnd() {
    return execute(new ShiftEnd());
  }

  public MessageV3 executeSetAddress(String lineOne, String lineTwo) {
    return execute(new SetAddress(lineOne, lineTwo));
  }

  public MessageV3 executeSetOdometerValue(int val, boolean changeOnlyDuringShift) {
    return execute(new SetOdometerValue(val, changeOnlyDuringShift));
  }

  public MessageV3 executeSetTripProperties(SetTripProperties.TripPropertiesArguments args) {
    SetTripProperties setTripProperties = new SetTripProperties();
    setTripProperties.setArg(args);
    return execute(setTripProperties);
  }

  public MessageV3 executeFlatRateTrip(int tripNumber) {
    return execute(new FlatRateTrip(tripNumber));
  }

  public MessageV3 executeFlatRateTrip(int tripNumber, int tripType) {
    return execute(new FlatRateTrip(tripNumber, tripType));
  }

  public MessageV3 executeGetTripInformation() {
    return execute(new GetTripInformation());
  }

  public MessageV3 executeGetTripInformation(int tripNumber) {
    return execute(new GetTripInformation(tripNumber));
  }

  public MessageV3 executeGetShiftInformation() {
    return executeGetShiftInformation(null);
  }

  /**
   * A null shiftNumber is passed to GetShiftInformation as is; the no-argument overload relies on
   * that.
   */
  public MessageV3 executeGetShiftInformation(Integer shiftNumber) {
    return execute(new GetShiftInformation(shiftNumber));
  }

  public MessageV3 executeGetParameters(int[] parameters) {
    return execute(new GetParameters(parameters));
  }

  public MessageV3 executePreSelectETL(int districtId, int amount) {
    return execute(new PreSelectETL(districtId, amount));
  }

  public MessageV3 executePreSelectETL(int districtId) {
    return execute(new PreSelectETL(districtId));
  }

  public MessageV3 executeGetCurrentStatus() {
    return execute(new GetCurrentStatus());
  }

  public MessageV3 executeCancelTrip() {
    return execute(new CancelTrip());
  }


  public abstract boolean isConnected();

  public MessageV3 executeGetDeviceTraits() {
    return execute(new GetDeviceTraits());
  }

  public MessageV3 executeGetTime() {
    return execute(new GetTime());
  }

  public MessageV3 executeSendAliveMessage(int screenId) {
    return execute(new AliveMessage(screenId));
  }

  public MessageV3 executePauseStart(boolean customerHasLeft) {
    return execute(new PauseStart(customerHasLeft));
  }

  public MessageV3 executePauseEnd() {
    return execute(new PauseEnd());
  }


  /**
   * Printer command.
   */
  public MessageV3 executeTestPrint() {
    // Goes through the spooler, like any job from executePrint(data, offset).
    return executeTestPrintBatch();
  }

  /**
   * Printer command. Triggers a printout of data.
   *
   * @param data byte array to be printed.
   */
  protected MessageV3 executePrint(final byte[] data) {
    // Sends the whole array as one PrintV3 straight to the worker, bypassing the spooler and its
    // completion callback.
    return execute(new PrintV3(data));
  }

  public MessageV3 executePrint(final byte[] data, int offset) {
    // The spooler keeps the data; the returned Dummy carries only the job id, which
    // onTmsPrintComplete reports once the spooler yields its COMPLETE action.
    int jobId = spooler.createJob(data, offset);
    executeNextSpoolerAction(); // executes print batch one by one
    return new MessageV3.Dummy(jobId);
  }

  private void executeNextSpoolerAction() {
    // Yields at most one action per call; null means there is nothing to do yet.
    Action action = spooler.getNextAction();
    if (action != null) {
      if (action.getCommand() == Action.Command.COMPLETE) {
        Action.Complete typedAction = (Action.Complete) action;
        notifyListener(new Tms3WorkerThread.Result(Tms3WorkerThread.Result.Code.PRINT_COMPLETE, typedAction.getJobId()));
      } else {
        Bundle args = new Bundle();
        // The delay travels to the worker in the Bundle under delayMs.
        args.putLong("delayMs", action.getDelayMs());
        execute(action.getMessageV3(), args);
      }
    }
  }

  public MessageV3 executeTestPrintBatch() {
    // Builds three blocks of three text lines plus a counter line, "j = 0" to "j = 2". Each line
    // ends with 0x0d, twelve lines in all, and the result is spooled from offset 0.
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    String bigPrint = "testing printout 2x printout";
    try {
      for (int j = 0; j < 3; j++) {
        for (int i = 0; i < 3; i++) {
          stream.write(bigPrint.getBytes());
          stream.write(0x0d);
        }
        stream.write(("j = " + j).getBytes());
        stream.write(0x0d);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return executePrint(stream.toByteArray(), 0);
  }

  public MessageV3 executeGeneralRequest() {
    return execute(new GetGeneralRequest());
  }

  public void unsubscribeListener(Tms3Listener listener) {
    mListener.unsubscribeListener(listener);
  }

  public MessageV3 executeGetTotalizers() {
    return execute(new GetTotalizers());
  }

  public MessageV3 executeGetTotalizers(String type, Long identifier) {
    Bundle args = new Bundle();
    // Only non-null values become Bundle entries, so the worker sees an absent key rather than a
    // null.
    if (type != null){
      args.putString("type", type);
    }
    if (identifier != null){
      args.putLong("identifier", identifier);
    }
    return execute(new GetTotalizers(), args);
  }

  public MessageV3 executeGetFeatureLicense() {
    return execute(new GetFeatureLicense());
  }

  public MessageV3 executeSetPkcs7License(String problemID, String featureLicense) {
    // While a license request is pending, any reply completes it; see onMessageReceived.
    return execute(SetFeatureLicense.createPkcs7License(problemID, featureLicense));
  }

  public MessageV3 executeSetSignatureLicense(String problemID, String featureLicense) {
    return execute(SetFeatureLicense.createSignatureLicense(problemID, featureLicense));
  }

  /**
   * Called by the transport after a write has succeeded.
   */
  void onTms3MessageSent(MessageV3 msg, byte[] bytes) {
    mListener.onTms3MessageSent(msg, bytes);
  }

  /**
   * Keeps subscribers in an ArrayList: callbacks run in subscription order, a listener added twice
   * is called twice, and unsubscribing removes one occurrence.
   */
  private class Tms3ListenerInternal implements Tms3Listener {
    List<Tms3Listener> listeners = new ArrayList<>();


    void subscribeListener(Tms3Listener tms3Listener) {
      this.listeners.add(tms3Listener);
    }

    void unsubscribeListener(Tms3Listener listener) {
      this.listeners.remove(listener);
    }

    @Override
    public void onTms3MessageReceived(MessageV3 msg, byte[] data, Exception ex) {
      for (Tms3Listener listener : listeners) {
        listener.onTms3MessageReceived(msg, data, ex);
      }
    }

    @Override
    public void onTms3MessageSent(MessageV3 msg, byte[] data){
      for (Tms3Listener listener : listeners) {
        listener.onTms3MessageSent(msg, data);
      }
    }

    @Override
    public void onTmsConnectionLost(String macAddress) {
      for (Tms3Listener listener : listeners) {
        listener.onTmsConnectionLost(macAddress);
      }
    }

    @Override
    public void onTmsConnected() {
      // Only this callback is posted to the main looper. The others run on the caller's thread,
      // which is the Bluetooth connection thread when its read loop raises them.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          for (Tms3Listener listener : listeners) {
            listener.onTmsConnected();
          }
        }
      });
    }

    @Override
    public void onTmsConnectionFailed() {
      for (Tms3Listener listener : listeners) {
        listener.onTmsConnectionFailed();
      }
    }

    @Override
    public void onTmsPrintComplete(Integer jobId) {
      for (Tms3Listener listener : listeners) {
        listener.onTmsPrintComplete(jobId);
      }
    }
  }

  public boolean isPrinter(){
    // Null, meaning not yet determined, reads as false.
    return isPrinter != null ? isPrinter : false;
  }

  public void onMessageSent(MessageV3 requestMessage) {

  }
}
