/*
 * CoreService is the single entry point to a speech engine: it checks caller arguments, turns each
 * record, redo, replay or synthesis request into an Assignment, admits it through a one-slot
 * queue, and runs the real work as a task on a thread pool. Stop and query calls go straight to
 * the CoreEngine held in `engine`. initCore must run before the rest: it stores the application,
 * reads network state, starts SDK setup and log-config download, and loads the engine in the
 * background. Shared state is the assignment slot, the current recorder, the cached serial number
 * and the last token and launch parameters that redo reuses. Nearly every public method first logs
 * the caller's class, method and source position read from the stack at medStackIndex.
 */
package com.lanvatia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.mini.CoreImpl;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.android.NetworkReceiver;
import com.lanvatia.cube.crash.ActivationException;
import com.lanvatia.cube.crash.IllegalParameterException;
import com.lanvatia.cube.jpinyin.PinyinException;
import com.lanvatia.cube.jpinyin.PinyinFormat;
import com.lanvatia.cube.jpinyin.PinyinHelper;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.param.LaunchExtension;
import com.lanvatia.cube.util.ChineseTextNormalizer;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.FileRecorder;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnRecordStateListener;
import com.lanvatia.media.OnReplayListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds one instance per class loader: the constructor is private, clone always throws, and
 * writeObject/readObject refuse serialization, so getInstance is the only way to reach it.
 */
public final class CoreService {
   private static final String TAG = "CoreService";
   /**
    * Capacity 1 makes this queue a mutex for jobs: offer fails while any assignment holds the
    * slot. The slot is freed by pollAssignment or by remove.
    */
   LinkedBlockingQueue<Assignment> assignmentQueue = new LinkedBlockingQueue<>(1);
   /**
    * A cached pool starts a new thread whenever no idle one is free, so the load, record, replay,
    * synth, activation and phonetic tasks can run at the same time.
    */
   private ExecutorService executor;
   Application application;
   private Context context;
   private AIConfig mConfig;
   /**
    * Written only inside the synchronized getSerialNumber; volatile so other threads, such as
    * callers of recordStart, see the value once it is set.
    */
   private volatile String serialNumber;
   private boolean receiverRegistered;
   private NetworkReceiver networkReceiver;
   private NetworkReceiver.NetworkState netState;
   /**
    * Set by recordStart on each launch to audioRecorder or fileRecorder, and can also be replaced
    * through setRecorder. Stays null until the first launch unless setRecorder is called.
    */
   IRecorder recorder;
   File recordFile;
   /**
    * A non-null value is the only condition recordRedo checks before it builds a redo assignment.
    */
   private byte[] lastTokenId;
   private CoreLaunchParam lastLaunchParam;
   /**
    * Created lazily by getSerialNumber and holds at most one registration result, which
    * recordStart waits for.
    */
   private LinkedBlockingQueue<String> serialNumberQueue;
   private Object lastCnWord;
   private boolean synchronizedStop;
   private String deviceIdOverride;
   // stack depth of the caller that is reported in log lines
   int medStackIndex;
   static final int STATE_IDLE = 0;
   static final int STATE_ACTIVE = 1;
   private static final int SUCCESS = 0;
   private AIRecorder audioRecorder;
   private FileRecorder fileRecorder;
   CoreImpl coreImpl;
   CoreEngine engine;

   public boolean isSynchronizedStop() {
      return this.synchronizedStop;
   }

   public void setSynchronizedStop(boolean synchronizedStop) {
      this.synchronizedStop = synchronizedStop;
   }

   /**
    * Returns the cached state when there is one. Otherwise it asks ConnectivityManager for the
    * active network: TYPE_WIFI (1) and TYPE_MOBILE (0) are cached and returned. UNKNOWN is
    * returned but not cached, so the next call asks again. Any other network type leaves the field
    * null, and null is returned.
    */
   public NetworkReceiver.NetworkState getNetState() {
      if(this.netState == null) {
         if(this.application == null) {
            return NetworkReceiver.NetworkState.UNKNOWN;
         }

         NetworkInfo type1 = ((ConnectivityManager)this.application.getSystemService("connectivity")).getActiveNetworkInfo();
         if(type1 == null) {
            return NetworkReceiver.NetworkState.UNKNOWN;
         }

         if(type1.getType() == 1) {
            this.netState = NetworkReceiver.NetworkState.WIFI;
            return this.netState;
         }

         if(type1.getType() == 0) {
            this.netState = NetworkReceiver.NetworkState.MOBILE;
            return this.netState;
         }
      }

      return this.netState;
   }

   /**
    * Overwrites the cached network state; initNet calls it during initCore.
    */
   final void setNetState(NetworkReceiver.NetworkState netState) {
      this.netState = netState;
   }

   /**
    * Fetches the AIConfig singleton on first use. The check is not synchronized, but every caller
    * ends up with the same AIConfig.getInstance result.
    */
   public AIConfig getConfig() {
      if(this.mConfig == null) {
         this.mConfig = AIConfig.getInstance();
      }

      return this.mConfig;
   }

   public IRecorder getRecorder() {
      return this.recorder;
   }

   public void setRecorder(IRecorder recorder) {
      this.recorder = recorder;
   }

   /**
    * The holder class is initialized by the JVM on the first call, which builds the instance
    * lazily and once, even under concurrent calls.
    */
   public static CoreService getInstance() {
      return CoreService.SingletonHolder.instance;
   }

   /**
    * The recorders, CoreImpl and CoreEngine are built once here, and every later launch reuses
    * them.
    */
   private CoreService() {
      this.executor = Executors.newCachedThreadPool();
      this.medStackIndex = 2;
      this.audioRecorder = new AIRecorder();
      this.fileRecorder = new FileRecorder();
      this.coreImpl = new CoreImpl();
      this.engine = new CoreEngine();
   }

   public void setImproveScore(boolean improveScore) {
      this.getConfig().setImproveScore(improveScore);
   }

   /**
    * Applies to whichever recorder is current at call time. If no recorder has been set yet, the
    * listener is dropped.
    */
   public void setOnRecordStateListener(OnRecordStateListener onRecordStateListener) {
      if(this.recorder != null) {
         this.recorder.setOnRecordStateListener(onRecordStateListener);
      }

   }

   public Object getLastCnWord() {
      return this.lastCnWord;
   }

   public void setLastCnWord(Object lastCnWord) {
      this.lastCnWord = lastCnWord;
   }

   public byte[] getLastTokenId() {
      return this.lastTokenId;
   }

   public void setLastTokenId(byte[] lastTokenId) {
      this.lastTokenId = lastTokenId;
   }

   public CoreLaunchParam getLastLaunchParam() {
      return this.lastLaunchParam;
   }

   public void setLastLaunchParam(CoreLaunchParam lastLaunchParam) {
      this.lastLaunchParam = lastLaunchParam;
   }

   /**
    * Non-blocking: returns false at once when another assignment already fills the slot, and does
    * not wait for it to clear.
    */
   private boolean offerAssignment(Assignment assignment) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + assignment + " offered.";
      sb.append(msg);
      CubeLogger.debug(null, sb.toString());
      return this.assignmentQueue.offer(assignment);
   }

   /**
    * Frees the slot whether or not anything is there. When the queue is already empty, poll
    * returns null and the log shows "null polled."
    */
   final void pollAssignment() {
      Assignment poll = this.assignmentQueue.poll();
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + poll + " polled.";
      sb.append(msg);
      CubeLogger.debug(null, sb.toString());
   }

   /**
    * Peeks without removing, so the caller sees the running assignment, or null when the slot is
    * free.
    */
   public Assignment peekAssignment() {
      return this.assignmentQueue.peek();
   }

   /**
    * Seeds the cached state from the active network. Wi-Fi and mobile are mapped, no active
    * network sets UNKNOWN, and any other type leaves the previous value unchanged.
    */
   private void initNet(Context ctx) {
      ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService("connectivity");
      NetworkInfo info = cm.getActiveNetworkInfo();
      if(info != null) {
         if(info.getType() == 1) {
            this.setNetState(NetworkReceiver.NetworkState.WIFI);
         } else if(info.getType() == 0) {
            this.setNetState(NetworkReceiver.NetworkState.MOBILE);
         }
      } else {
         this.setNetState(NetworkReceiver.NetworkState.UNKNOWN);
      }

   }

   /**
    * Keeps the application context for long-lived use and the given context as is. The log file
    * path is set before the two threads start. SDK setup, with the offline flag, and the
    * log-config download then run on their own threads, and initCore does not wait for either.
    */
   private void initSDK(Context ctx, boolean isOffline) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      this.application = (Application)ctx.getApplicationContext();
      this.context = ctx;
      LogConfig.logFilePath = FileHelper.getLogFile(this.application).getAbsolutePath();
      (new Thread(new SdkInitTask(this, isOffline))).start();
      (new LogConfigLoader()).start();
   }

   /**
    * Resource setup is left entirely to CoreEngine, using the create parameters.
    */
   private void initRes(Context ctx, CoreCreateParam param) {
      this.engine.initRes(ctx, param);
   }

   /**
    * Runtime permissions exist only from API 23. -1 is PERMISSION_DENIED. Online mode asks only
    * for RECORD_AUDIO (request code 0), while offline mode gathers RECORD_AUDIO and
    * READ_PHONE_STATE into one request (code 1). A request is made only when the context is an
    * Activity, and it is asynchronous, so initCore goes on without waiting for the user's answer.
    */
   private void checkPermission(Context ctx, CoreCreateParam param) {
      if(Build.VERSION.SDK_INT >= 23) {
         List needPermissions;
         if(param.isOnline()) {
            if(-1 == ctx.checkSelfPermission("android.permission.RECORD_AUDIO") && ctx instanceof Activity) {
               ((Activity)ctx).requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 0);
            }
         } else {
            needPermissions = new ArrayList();
            if(-1 == ctx.checkSelfPermission("android.permission.RECORD_AUDIO")) {
               needPermissions.add("android.permission.RECORD_AUDIO");
            }

            if(-1 == ctx.checkSelfPermission("android.permission.READ_PHONE_STATE")) {
               needPermissions.add("android.permission.READ_PHONE_STATE");
            }

            if(!needPermissions.isEmpty() && ctx instanceof Activity) {
               ((Activity)ctx).requestPermissions((String[])needPermissions.toArray(new String[needPermissions.size()]), 1);
            }
         }
      }

   }

   /**
    * Validation runs first, so a null context, param or listener throws before any state changes.
    * Then come the permission check, the network state, SDK setup (offline is the inverse of
    * param.isOnline), resources, and finally the engine load on the pool. The outcome reaches the
    * caller only through the listener.
    */
   public void initCore(Context ctx, CoreCreateParam param, OnCreateProcessListener listener) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      this.assertEmptyParameters(ctx, ErrorCode.getErrorMsg(912010, 2));
      this.assertEmptyParameters(param, ErrorCode.getErrorMsg(912011, 2));
      this.assertEmptyParameters(listener, ErrorCode.getErrorMsg(912012, 2));
      this.checkPermission(ctx, param);
      this.initNet(ctx);
      this.initSDK(ctx, !param.isOnline());
      this.initRes(ctx, param);
      StringBuilder sb2 = new StringBuilder();
      lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      sb2.append(className + "." + methodName);
      sb2.append("(" + fileName + ":" + lineNumber + ")");
      msg = " load engine task submitted.";
      sb2.append(msg);
      CubeLogger.debug(null, sb2.toString());
      // The caller details read at the top of the method are handed to the task so that its own
      // log lines name the original caller.
      this.executor.submit(new LoadEngineTask(this, ctx, param, listener, className, methodName, fileName));
   }

   public void recordStart(Context ctx, Engine engine, CoreLaunchParam param, OnLaunchProcessListener listener) {
      // Every overload forwards to the seven-argument form. A predictionDuration of 0 asks that
      // form to derive the duration from the reference text, and a null listener or extension
      // means none.
      this.recordStart(ctx, engine, 0L, param, listener, null, null);
   }

   public void recordStart(Context ctx, Engine engine, CoreLaunchParam param, OnLaunchProcessListener listener, LaunchExtension launchExtension) {
      this.recordStart(ctx, engine, 0L, param, listener, null, launchExtension);
   }

   public void recordStart(Context ctx, Engine engine, CoreLaunchParam param, OnLaunchProcessListener listener, OnRecordStateListener onRecordStateListener) {
      this.recordStart(ctx, engine, 0L, param, listener, onRecordStateListener, null);
   }

   public void recordStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnLaunchProcessListener listener) {
      this.recordStart(ctx, engine, predictionDuration, param, listener, null, null);
   }

   public void recordStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnLaunchProcessListener listener, LaunchExtension launchExtension) {
      this.recordStart(ctx, engine, predictionDuration, param, listener, null, launchExtension);
   }

   public void recordStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnLaunchProcessListener listener, OnRecordStateListener onRecordStateListener) {
      this.recordStart(ctx, engine, predictionDuration, param, listener, onRecordStateListener, null);
   }

   /**
    * Flow: validate arguments, attach the record-state listener, wait for serial registration when
    * the engine is offline, reject an invalid engine, pick the recorder and duration, then admit
    * the assignment through the one-slot queue and submit a RecordTask. Every failure after
    * validation is reported through listener.onError rather than thrown.
    */
   public void recordStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnLaunchProcessListener listener, OnRecordStateListener onRecordStateListener, LaunchExtension launchExtension) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      this.assertEmptyParameters(ctx, ErrorCode.getErrorMsg(922010, 2));
      this.assertEmptyParameters(engine, ErrorCode.getErrorMsg(922011, 2));
      this.assertEmptyParameters(param, ErrorCode.getErrorMsg(922012, 2));
      this.assertEmptyParameters(listener, ErrorCode.getErrorMsg(922013, 2));
      // This runs before the recorder for this launch is chosen, so the listener goes to the
      // recorder from the previous launch, or is dropped on the very first one.
      this.setOnRecordStateListener(onRecordStateListener);
      // offline engines wait for a pending serial number registration
      if(!engine.isOnline() && this.getSerialNumber(ctx) == null && this.serialNumberQueue != null) {
         try {
            // Blocks up to 15 s and ignores the value taken. If the getSerialNumber call just
            // above tried to register and failed, it left an empty string in the queue, so this
            // poll normally takes it at once.
            this.serialNumberQueue.poll(15000L, TimeUnit.MILLISECONDS);
         } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
         }
      }

      // Error 922014 is reported and no assignment is created, so the queue slot stays as it was.
      if(!engine.isValid()) {
         lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         StringBuilder error = new StringBuilder();
         error.append(className + "." + methodName);
         error.append("(" + fileName + ":" + lineNumber + ")");
         msg = " engine invalid, record cannot start.";
         error.append(msg);
         CubeLogger.debug(null, error.toString());
         listener.onError(922014, ErrorCode.getErrorMsg(922014, 2));
      } else {
         String rt;
         // When the extension supplies an audio source, the file recorder is used and
         // onBeforeLaunch is never called on this path.
         if(launchExtension != null && launchExtension.getAudioSource() != null) {
            // Long.MAX_VALUE means the assignment has no predicted end.
            predictionDuration = 9223372036854775807L;
            this.recorder = this.fileRecorder;
         } else {
            rt = param.getRefText();
            // Only 0 triggers the estimate, so an explicit positive duration is kept. If
            // countWords returns 3, the duration is 3 × 600 + 2000 = 3800 ms. A null reference
            // text gives Long.MAX_VALUE instead.
            if(predictionDuration == 0L) {
               if(rt == null) {
                  predictionDuration = 9223372036854775807L;
               } else {
                  // 600 ms per word of the reference text plus 2 s
                  predictionDuration = ChineseTextNormalizer.countWords(rt) * 600L + 2000L;
               }
            }

            // The listener learns the expected duration before the assignment exists, so it can be
            // used for a progress display before the task runs.
            listener.onBeforeLaunch(predictionDuration);
            if(this.getConfig().isAndroidDebug()) {
               Log.d("CoreService", "record duration callback " + predictionDuration + "ms");
            }

            this.recorder = this.audioRecorder;
         }

         Assignment assignment = new Assignment(AssignType.score, engine, param, new Date(), predictionDuration);
         assignment.setOnLaunchProcessListener(listener);
         // The flag is copied onto the recorder now, so a later setSynchronizedStop only affects
         // the next launch.
         this.recorder.setSynchronizedStop(this.synchronizedStop);
         assignment.setRecorder(this.recorder);
         Log.d("CoreService", "create assignment " + assignment);
         // On success the assignment is prepared before the task is submitted, so RecordTask never
         // sees it unprepared. On failure the listener gets 900000, and the new assignment is
         // finished without ever running.
         if(this.offerAssignment(assignment)) {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.d("CoreService", "submit score assignment " + assignment);
            }

            assignment.prepare();
            StringBuilder sb2 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb2.append(className + "." + methodName);
            sb2.append("(" + fileName + ":" + lineNumber + ")");
            msg = "record assignment task submitted, assignment is " + assignment;
            sb2.append(msg);
            CubeLogger.debug(null, sb2.toString());
            this.executor.submit(new RecordTask(this, assignment, engine, className, methodName, fileName, ctx, param, listener, launchExtension));
         } else {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.e("CoreService", "record assignment offer failed! assignment in " + this.assignmentQueue.peek() + " engine " + engine.isRunning() + " recorder " + this.recorder.isRunning());
            }

            StringBuilder sb1 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb1.append(className + "." + methodName);
            sb1.append("(" + fileName + ":" + lineNumber + ")");
            msg = " assignment offer failed, record cannot start.";
            sb1.append(msg);
            CubeLogger.warn(null, sb1.toString());
            listener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            assignment.finish();
            this.assignmentQueue.remove(assignment);
         }
      }

   }

   /**
    * Rebuilds a redo assignment from the last launch parameters, with no date or duration. Nothing
    * happens when there is no last token, and a failed offer is only logged; the listener is not
    * told in either case.
    */
   public void recordRedo(Context ctx, Engine engine, OnLaunchProcessListener listener) {
      if(this.getLastTokenId() != null) {
         Assignment assignment = new Assignment(AssignType.redo, engine, this.getLastLaunchParam());
         assignment.setOnLaunchProcessListener(listener);
         if(this.offerAssignment(assignment)) {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.d("CoreService", "submit redo assignment " + assignment);
            }

            this.executor.submit(new RedoTask(this, assignment, engine, ctx, engine, listener));
         } else {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.e("CoreService", "redo assignment offer failed! assignment in " + this.assignmentQueue.peek() + " engine " + engine.isRunning() + " recorder " + this.recorder.isRunning());
            }

            assignment.finish();
            this.assignmentQueue.remove(assignment);
         }
      }

   }

   /**
    * CoreEngine does the stopping, and its code is passed back unchanged. Only -1 is treated as
    * failure and logged.
    */
   public int recordStop(Engine engine) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(className + "." + methodName);
      sb2.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb2.append(msg);
      CubeLogger.info(null, sb2.toString());
      int retCode = this.engine.recordStop(engine);
      if(-1 == retCode) {
         lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         StringBuilder sb1 = new StringBuilder();
         sb1.append(className + "." + methodName);
         sb1.append("(" + fileName + ":" + lineNumber + ")");
         msg = " record stop failed, engine is " + engine;
         sb1.append(msg);
         CubeLogger.warn(null, sb1.toString());
         Log.e("CoreService", "record stop failed");
      }

      return retCode;
   }

   public void replayStart(Context ctx, OnReplayListener listener) {
      // Passes the File field from the last recording, which selects the File overload. If no
      // recording file is set, that overload throws for the null file (error 940011).
      this.replayStart(ctx, this.recordFile, listener);
   }

   /**
    * Maps a base name to "<name>.mp3" in the configured record folder, or in "<filesDir>/record"
    * when none is configured. For "abc" that is ".../record/abc.mp3". An empty name or a missing
    * folder returns quietly, with no callback.
    */
   public void replayStart(Context ctx, String fileName, OnReplayListener listener) {
      if(fileName != null && !"".equals(fileName)) {
         String recordPathName = this.getConfig().getRecordFilePath();
         String name = fileName + ".mp3";
         if(recordPathName == null) {
            recordPathName = FileHelper.getFilesDir(ctx) + File.separator + "record";
         }

         if(recordPathName != null && !"".equals(recordPathName)) {
            File recordFilePath = new File(recordPathName);
            if(recordFilePath != null && recordFilePath.exists()) {
               this.replayStart(ctx, new File(recordFilePath, name), listener);
            }
         }

      }
   }

   /**
    * A missing file is reported as 940013. Otherwise a play assignment is created with no engine
    * and Long.MAX_VALUE duration and submitted as a ReplayTask. If the slot is busy, the listener
    * gets 900000 and the assignment is closed with finish2 rather than finish.
    */
   public void replayStart(Context ctx, File audioFile, OnReplayListener listener) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(className + "." + methodName);
      sb2.append("(" + fileName + ":" + lineNumber + ")");
      sb2.append(" " + methodName + " invokes.");
      CubeLogger.info(null, sb2.toString());
      this.assertEmptyParameters(ctx, ErrorCode.getErrorMsg(940010, 2));
      this.assertEmptyParameters(audioFile, ErrorCode.getErrorMsg(940011, 2));
      this.assertEmptyParameters(listener, ErrorCode.getErrorMsg(940012, 2));
      if(!audioFile.exists()) {
         lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         StringBuilder error = new StringBuilder();
         error.append(className + "." + methodName);
         error.append("(" + fileName + ":" + lineNumber + ")");
         error.append(" replay assignment audio file not exist! replay cannot start.");
         CubeLogger.warn(null, error.toString());
         listener.onError(940013, ErrorCode.getErrorMsg(940013, 2));
      } else {
         Assignment assignment = new Assignment(AssignType.play, new Date(), 9223372036854775807L);
         assignment.setOnReplayListener(listener);
         if(AIConfig.getInstance().isAndroidDebug()) {
            Log.d("CoreService", "create replay assignment " + assignment);
         }

         if(!this.offerAssignment(assignment)) {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.e("CoreService", "replay assignment offer failed! assignment in " + this.assignmentQueue.peek());
            }

            StringBuilder sb1 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb1.append(className + "." + methodName);
            sb1.append("(" + fileName + ":" + lineNumber + ")");
            sb1.append(" replay assignment offer failed, replay cannot start.");
            CubeLogger.error(null, sb1.toString());
            listener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            assignment.finish2();
         } else {
            StringBuilder sb3 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb3.append(className + "." + methodName);
            sb3.append("(" + fileName + ":" + lineNumber + ")");
            sb3.append(" replay assignment task submitted.");
            CubeLogger.debug(null, sb3.toString());
            this.executor.submit(new ReplayTask(this, assignment, className, methodName, fileName, ctx, audioFile, listener));
         }
      }

   }

   /**
    * CoreEngine does the stopping, and its result is returned. -1 is logged as a failed stop but
    * still returned to the caller.
    */
   public int replayStop() {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(className + "." + methodName);
      sb2.append("(" + fileName + ":" + lineNumber + ")");
      sb2.append(" " + methodName + " invokes.");
      CubeLogger.info(null, sb2.toString());
      int i = this.engine.replayStop();
      if(-1 == i) {
         StringBuilder sb1 = new StringBuilder();
         lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         sb1.append(className + "." + methodName);
         sb1.append("(" + fileName + ":" + lineNumber + ")");
         sb1.append(" replay stop failed.");
         CubeLogger.warn(null, sb1.toString());
      }

      return i;
   }

   public void synthStart(Context ctx, Engine engine, CoreLaunchParam param, OnSyntheProcessListener listener) {
      // The default duration here is -1, not 0. Synthesis does not estimate a duration, so this
      // value goes into the Assignment unchanged.
      this.synthStart(ctx, engine, -1L, param, listener);
   }

   public void synthStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnSyntheProcessListener listener) {
      this.synthStart(ctx, engine, predictionDuration, param, listener, null);
   }

   /**
    * Same admission pattern as recordStart, but with no serial wait and no recorder. The
    * assignment is prepared before SynthTask is submitted, and a busy slot produces error 900000
    * and finish().
    */
   public void synthStart(Context ctx, Engine engine, long predictionDuration, CoreLaunchParam param, OnSyntheProcessListener listener, LaunchExtension launchExtension) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(className + "." + methodName);
      sb2.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb2.append(msg);
      CubeLogger.info(null, sb2.toString());
      this.assertEmptyParameters(ctx, ErrorCode.getErrorMsg(932010, 2));
      this.assertEmptyParameters(engine, ErrorCode.getErrorMsg(932011, 2));
      this.assertEmptyParameters(param, ErrorCode.getErrorMsg(932012, 2));
      this.assertEmptyParameters(listener, ErrorCode.getErrorMsg(932013, 2));
      if(!engine.isValid()) {
         lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         StringBuilder error = new StringBuilder();
         error.append(className + "." + methodName);
         error.append("(" + fileName + ":" + lineNumber + ")");
         error.append(" ");
         msg = " engine invalid, syn cannot start.";
         error.append(msg);
         CubeLogger.error(null, error.toString());
         listener.onError(932014, ErrorCode.getErrorMsg(932014, 2));
      } else {
         Assignment assignment = new Assignment(AssignType.syn, engine, param, new Date(), predictionDuration);
         assignment.setOnSyntheProcessListener(listener);
         Log.d("CoreService", "create synth assignment " + assignment);
         if(this.offerAssignment(assignment)) {
            if(AIConfig.getInstance().isAndroidDebug()) {
               Log.d("CoreService", "submit syn assignment " + assignment);
            }

            assignment.prepare();
            StringBuilder sb1 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb1.append(className + "." + methodName);
            sb1.append("(" + fileName + ":" + lineNumber + ")");
            sb1.append(" ");
            msg = " syn assignment task submitted.";
            sb1.append(msg);
            CubeLogger.debug(null, sb1.toString());
            this.executor.submit(new SynthTask(this, assignment, className, methodName, fileName, ctx, engine, param, listener, launchExtension));
         } else {
            Log.e("CoreService", "synth assignment offer failed");
            StringBuilder sb1 = new StringBuilder();
            lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
            sb1.append(className + "." + methodName);
            sb1.append("(" + fileName + ":" + lineNumber + ")");
            sb1.append(" ");
            msg = " synth assignment offer failed, syn cannot start.";
            sb1.append(msg);
            CubeLogger.error(null, sb1.toString());
            listener.onError(900000, ErrorCode.getErrorMsg(900000, 2));
            assignment.finish();
         }
      }

   }

   /**
    * CoreEngine does the stopping, and its return code is passed back unchanged without checking
    * for failure.
    */
   public int synthStop(Engine engine) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      return this.engine.synthStop(engine);
   }

   /**
    * Exceptions from CoreEngine reach the caller unchanged, because the method declares Exception.
    */
   public List<NativeResource> getNativeEntityList() throws Exception {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      return this.engine.getNativeEntityList();
   }

   /**
    * Download progress and results go to the listener through CoreEngine. Any exception is passed
    * on to the caller.
    */
   public NativeResource getNativeEntity(NativeResource nativeEntity, OnNativeDownloadListener listener) throws Exception {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      return this.engine.getNativeEntity(nativeEntity, listener);
   }

   /**
    * Joins the native common version with fixed parts. A common version of "2.1.0" gives
    * "2.1.0#1.0.7". If the version cannot be read, String.format writes "null", giving
    * "null#1.0.7".
    */
   public String getSdkVersion() {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      String commonVersion = this.getCommonSDKVersion();
      String slaveVersion = "1.0";
      String imVersion = "7";
      return String.format("%s#%s.%s", commonVersion, slaveVersion, imVersion);
   }

   /**
    * Synchronized and checked on the calling thread: a null argument, a null app key or a null
    * secret key throws at once, in that order. The activation itself runs as an ActivationTask on
    * the pool and reports through the callback.
    */
   public synchronized void accessActivation(Context ctx, ActivationCallback activationCallback) {
      if(ctx == null || activationCallback == null) {
         throw new IllegalParameterException("Context or ActivationCallback null.", null);
      } else if(this.getConfig().getAppKey() == null) {
         throw new ActivationException("ak is null.");
      } else if(this.getConfig().getSecretKey() == null) {
         throw new ActivationException("sk is null.");
      } else {
         this.executor.submit(new ActivationTask(this, ctx, activationCallback));
      }
   }

   /**
    * Synchronized, so only one thread at a time reads the file or registers. Lookup order: the
    * in-memory value, then the "serial_number" file in the files dir, then a fresh registration
    * through CoreEngine. A null context falls back to the stored application, which is null until
    * initCore has run.
    */
   public synchronized String getSerialNumber(Context context) {
      int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
      String msg = "";
      String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
      String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
      String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
      StringBuilder sb = new StringBuilder();
      sb.append(className + "." + methodName);
      sb.append("(" + fileName + ":" + lineNumber + ")");
      msg = msg + " " + methodName + " invokes.";
      sb.append(msg);
      CubeLogger.info(null, sb.toString());
      if(context == null) {
         context = this.application;
      }

      if(this.serialNumber != null) {
         return this.serialNumber;
      } else {
         File serialNumberFile = null;

         try {
            // A failure to resolve the files dir, such as with no context at all, leaves the file
            // null, and the code then takes the registration path.
            serialNumberFile = new File(FileHelper.getFilesDir(context), "serial_number");
         } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
         }

         if(serialNumberFile != null && serialNumberFile.exists()) {
            try {
               // A read error is ignored, so null is returned and the next call reads the file
               // again.
               this.serialNumber = FileHelper.readFileAsString(serialNumberFile);
            } catch (IOException e) {
            }

            return this.serialNumber;
         } else {
            if(this.serialNumberQueue == null) {
               this.serialNumberQueue = new LinkedBlockingQueue<>(1);
            }

            // Clearing first keeps a value left from an earlier attempt from filling the one slot
            // and making the offer below time out.
            this.serialNumberQueue.clear();
            this.serialNumber = this.registerSerialNumber(context);

            // wakes up a recordStart waiting for the registration
            try {
               // A LinkedBlockingQueue rejects null, so a failed registration is sent as an empty
               // string. That still wakes a recordStart that is waiting.
               this.serialNumberQueue.offer(this.serialNumber == null?"":this.serialNumber, 1000L, TimeUnit.MILLISECONDS);
               if(this.serialNumber != null) {
                  // Only a successful registration is stored on disk, so a failure is retried on
                  // the next call.
                  FileHelper.writeFileAsString(serialNumberFile, this.serialNumber);
               }
            } catch (Exception e) {
               ThrowableExtension.printStackTrace(e);
            }

            return this.serialNumber;
         }
      }
   }

   public void getChinesePhonetic(String cnText, PhoneticCallback phoneticCallback) {
      // Returns at once; the result is delivered through phoneticCallback from a pool thread.
      this.executor.submit(new PhoneticCallbackTask(this, phoneticCallback, cnText));
   }

   public String getChinesePhonetic(String cnText) {
      // Blocks the calling thread until the V2 task finishes.
      String pinyin = this.getChinesePhonetic_V2(cnText);
      return pinyin;
   }

   /**
    * Runs PhoneticV1Task on the pool and waits for it. Any failure, such as an exception inside
    * the task or an interruption, falls back to the local PinyinHelper: whitespace is removed and
    * syllables are joined by spaces with tone numbers. Returns null for null or empty input, or
    * when the fallback also fails.
    */
   private String getChinesePhonetic_V1(String cnText) {
      String pinyin = null;
      if(cnText != null && !"".equals(cnText)) {
         Future phonetic = this.executor.submit(new PhoneticV1Task(this, cnText));

         try {
            pinyin = (String)phonetic.get();
         } catch (Exception e) {
            try {
               pinyin = PinyinHelper.convertToPinyinString(cnText.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e1) {
               ThrowableExtension.printStackTrace(e1);
            }
         }
      }

      return pinyin;
   }

   /**
    * Same wait and fallback as V1, but the pool runs PhoneticV2Task; this is the version the
    * public synchronous method uses.
    */
   private String getChinesePhonetic_V2(String cnText) {
      String pinyin = null;
      if(cnText != null && !"".equals(cnText)) {
         Future phonetic = this.executor.submit(new PhoneticV2Task(this, cnText));

         try {
            pinyin = (String)phonetic.get();
         } catch (Exception e) {
            try {
               pinyin = PinyinHelper.convertToPinyinString(cnText.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException e1) {
               ThrowableExtension.printStackTrace(e1);
            }
         }
      }

      return pinyin;
   }

   @Deprecated
   String checkAndUpdate() {
      return null;
   }

   private String registerSerialNumber(Context ctx) {
      // The registration itself is done entirely by CoreEngine, using the given context.
      return this.engine.registerSerialNumber(ctx);
   }

   /**
    * Registers once per instance and only after initCore has set the application. The receiver
    * listens for CONNECTIVITY_CHANGE on the application context, which outlives single activities,
    * and reports through a NetworkChangeCallback bound to this service.
    */
   private void registerReceiver(Context context) {
      if(!this.receiverRegistered && this.application != null) {
         this.networkReceiver = new NetworkReceiver();
         this.networkReceiver.setNetworkChangeCallback(new NetworkChangeCallback(this));
         IntentFilter netWorkStateIntentFilter = new IntentFilter();
         netWorkStateIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
         this.application.registerReceiver(this.networkReceiver, netWorkStateIntentFilter);
         this.receiverRegistered = true;
      }

   }

   /**
    * Reverses registerReceiver on the same application context. finalize calls it when the
    * instance is collected.
    */
   private void unregisterReceiver() {
      if(this.application != null) {
         this.application.unregisterReceiver(this.networkReceiver);
         this.networkReceiver.abortBroadcast();
      }

   }

   /**
    * A set override wins over the engine's value. Any Throwable from the engine is caught and
    * printed, and null is returned.
    */
   public String getDeviceId(Context context) {
      String deviceId = null;

      try {
         if(this.deviceIdOverride != null) {
            deviceId = this.deviceIdOverride;
         } else {
            deviceId = this.engine.getDeviceId(context);
         }
      } catch (Throwable e) {
         ThrowableExtension.printStackTrace(e);
      }

      return deviceId;
   }

   /**
    * Reads up to 512 bytes from the native engine into a zeroed buffer. trim removes the trailing
    * zero bytes, because it strips every char up to U+0020. The text is parsed as JSON and its
    * "version" member returned, or null when parsing fails.
    */
   private String getCommonSDKVersion() {
      byte[] buffer = new byte[512];
      int len1 = buffer.length;
      AIEngineProxy.aiengineOpt(null, AIEngineProxy.AIENGINE_OPT_GET_VERSION, buffer, len1);
      String data = (new String(buffer)).trim();
      String version = null;

      try {
         JSONObject json = new JSONObject(data);
         version = json.getString("version");
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }

      return version;
   }

   /**
    * Rejects null and the empty String. A non-String argument never equals "", so any other object
    * passes. The error is logged with the caller's position before it is thrown, so the log names
    * the method that got the bad argument.
    */
   private void assertEmptyParameters(Object parameter, ErrorCode.ErrorMsg errorMsg) throws IllegalArgumentException {
      if(parameter == null || "".equals(parameter)) {
         IllegalParameterException e = new IllegalParameterException(errorMsg.toString(), errorMsg);
         StringBuilder error = new StringBuilder();
         int lineNumber = Thread.currentThread().getStackTrace()[this.medStackIndex].getLineNumber();
         String className = Thread.currentThread().getStackTrace()[this.medStackIndex].getClassName();
         String fileName = Thread.currentThread().getStackTrace()[this.medStackIndex].getFileName();
         String methodName = Thread.currentThread().getStackTrace()[this.medStackIndex].getMethodName();
         error.append(className + "." + methodName);
         error.append("(" + fileName + ":" + lineNumber + ")");
         String msg = " " + errorMsg.getDescription();
         error.append(msg);
         CubeLogger.error(null, error.toString());
         throw e;
      }
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      CloneNotSupportedException e = new CloneNotSupportedException();
      CubeLogger.error(e, "" + e.getMessage());
      throw e;
   }

   @Override
   protected void finalize() throws Throwable {
      super.finalize();
      this.unregisterReceiver();
   }

   /**
    * Together with readObject, this makes any attempt to write or restore the instance through
    * object streams fail.
    */
   private final void writeObject(ObjectOutputStream out) throws NotSerializableException {
      throw new NotSerializableException("This object cannot be serialized");
   }

   private final void readObject(ObjectInputStream in) throws NotSerializableException {
      throw new NotSerializableException("This object cannot be deserialized");
   }

   /**
    * Holder idiom: instance is created when this class is first initialized, which getInstance
    * triggers.
    */
   private static class SingletonHolder {
      private static CoreService instance = new CoreService();

   }

   // fetches the remote log configuration and applies it to LogConfig
   private class LogConfigLoader extends Thread {
      private LogConfigLoader() {
      }

      /**
       * Maps level names without regard to case: info 1, debug 2, warn 3, error 4, fatal 5.
       * Anything else, including null, gives 0; "WARN" gives 3.
       */
      public int parseLogLevel(String levelName) {
         return "info".equalsIgnoreCase(levelName)?1:("debug".equalsIgnoreCase(levelName)?2:("warn".equalsIgnoreCase(levelName)?3:("error".equalsIgnoreCase(levelName)?4:("fatal".equalsIgnoreCase(levelName)?5:0))));
      }

      @Override
      public void run() {
         // The config file is named by the app key. A failed download is ignored, so the last file
         // saved on disk, if any, is still parsed.
         File configFile = FileHelper.getConfigFile(CoreService.this.application, CoreService.this.getConfig().getAppKey());

         try {
            URL url = new URL(com.cyvonex.app.net.config.APIConfig.local("http://203.0.113.10/conf/YOUR_APP_KEY/config.xml"));
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            FileHelper.copyInputStreamToFile(conn.getInputStream(), configFile);
         } catch (Exception e) {
         }

         // Only the first <log> element is read. If there is none, logNode is null, and the
         // exception ends the update silently. Whitespace text nodes are named "#text" and match
         // no branch. enable becomes true only for the text "true", and from/to inside <level> set
         // the level range.
         if(configFile.exists()) {
            try {
               DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
               DocumentBuilder builder = factory.newDocumentBuilder();
               // the downloaded config must not pull in external entities
               builder.setEntityResolver(new EntityResolver() {
                  @Override
                  public InputSource resolveEntity(String publicId, String systemId) {
                     return new InputSource(new StringReader(""));
                  }
               });
               Document document = builder.parse(new FileInputStream(configFile));
               NodeList logNodes = document.getElementsByTagName("log");
               Node logNode = logNodes.item(0);
               NodeList logChildNodes = logNode.getChildNodes();
               Log.d("CoreService", "logChildNodes->" + logChildNodes.getLength());

               for(int i = 0; i < logChildNodes.getLength(); ++i) {
                  Node node = logChildNodes.item(i);
                  String name = node.getNodeName();
                  String textContent = node.getTextContent();
                  Log.i("CoreService", "name->" + name + " textContent->" + textContent);
                  if("enable".equalsIgnoreCase(name)) {
                     LogConfig.enable = "true".equalsIgnoreCase(textContent);
                  } else if("level".equalsIgnoreCase(name)) {
                     NodeList levelNodes = node.getChildNodes();

                     for(int j = 0; j < levelNodes.getLength(); ++j) {
                        Node levelNode = levelNodes.item(j);
                        name = levelNode.getNodeName();
                        textContent = levelNode.getTextContent();
                        if("from".equalsIgnoreCase(name)) {
                           LogConfig.fromLevel = this.parseLogLevel(textContent);
                        } else if("to".equalsIgnoreCase(name)) {
                           LogConfig.toLevel = this.parseLogLevel(textContent);
                        }
                     }
                  }
               }
            } catch (Exception e) {
            }
         }

      }
   }

   // deletes log folders older than a week and uploads those of earlier days
   private class LogCleanTask extends Thread {
      private LogCleanTask() {
      }

      @Override
      public void run() {
         // Each entry in the log folder is meant to be a yyyyMMdd day folder. Names that do not
         // parse throw ParseException; it is printed and the entry is skipped.
         File logDir = FileHelper.getLogFileDir(CoreService.this.application);
         String[] fileNameArray = logDir.list();
         if(fileNameArray != null) {
            for(int i = 0; i < fileNameArray.length; ++i) {
               SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

               try {
                  Date date = format.parse(fileNameArray[i]);
                  long timeInfo = date.getTime();
                  long currentTime = System.currentTimeMillis();
                  long distance = currentTime - timeInfo;
                  File zipParentFile;
                  // 604800000 ms is seven days and 86400000 ms is one day, counted from local
                  // midnight of the folder's day. A folder from eight days ago is deleted.
                  // Yesterday's folder is more than one day old at any time today, so it is
                  // uploaded. Today's folder is left alone.
                  if(distance >= 604800000L) {
                     zipParentFile = new File(logDir, fileNameArray[i]);
                     if(zipParentFile.isDirectory()) {
                        // Only files directly inside the folder are deleted before the folder
                        // itself.
                        File[] fileList = zipParentFile.listFiles();
                        File[] children = fileList;
                        int childCount = fileList.length;

                        for(int j = 0; j < childCount; ++j) {
                           File file = children[j];
                           file.delete();
                        }
                     }

                     zipParentFile.delete();
                  } else if(distance > 86400000L) {
                     Log.d("CoreService", "隔天的日志文件：" + fileNameArray[i]);
                     // Uploads happen only when the remote config turned logging on. Any exception
                     // ends this folder's upload quietly, and the folder is left for a later run.
                     if(LogConfig.enable) {
                        try {
                           zipParentFile = new File(logDir, fileNameArray[i]);
                           File logFile = null;
                           if(zipParentFile != null && zipParentFile.isDirectory()) {
                              // The upload expects the day's log at "<day>/<day>.log" inside the
                              // day folder. An entry that is not a folder is deleted instead.
                              File dayLogFile = new File(zipParentFile, fileNameArray[i] + ".log");
                              logFile = dayLogFile;
                           } else {
                              zipParentFile.delete();
                           }

                           FileInputStream logStream = null;
                           if(logFile != null) {
                              logStream = new FileInputStream(logFile);
                              Log.d("CoreService", "日志文件：" + logFile.getAbsolutePath() + " " + logStream.available());
                           }

                           String appKey = CoreService.this.getConfig().getAppKey();
                           String deviceId = CoreService.this.getDeviceId(CoreService.this.application);
                           // The file name is built as appKey-day-android-deviceId.log. With app
                           // key "k", folder "d" and device "x" it is "k-d-android-x.log".
                           String uploadFileName = appKey + "-" + fileNameArray[i] + "-" + "android" + "-" + deviceId + ".log";
                           String uploadServerURL = com.cyvonex.app.net.config.APIConfig.local("http://203.0.113.10/sdk-log/" + appKey + "/" + fileNameArray[i] + "/" + uploadFileName);
                           URL url = new URL(uploadServerURL);
                           HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                           // The log is sent as a text/plain PUT body, copied in 1 KB chunks and
                           // flushed after each write.
                           conn.setRequestMethod("PUT");
                           conn.setRequestProperty("Content-Type", "text/plain");
                           conn.setDoOutput(true);
                           OutputStream os = conn.getOutputStream();
                           byte[] b = new byte[1024];

                           while(true) {
                              int readLength = logStream.read(b);
                              // At end of stream, the day folder's files and the folder itself are
                              // deleted. Only then is the server's reply read, which completes the
                              // request, and the connection is closed.
                              if(-1 == readLength) {
                                 File f = null;
                                 File[] remaining = zipParentFile.listFiles();
                                 int remainingCount = remaining.length;

                                 for(int k = 0; k < remainingCount; ++k) {
                                    f = remaining[k];
                                    f.delete();
                                 }

                                 zipParentFile.delete();
                                 InputStreamReader responseStreamReader = new InputStreamReader(conn.getInputStream(), "UTF8");
                                 BufferedReader responseReader = new BufferedReader(responseStreamReader);
                                 StringBuilder responseBuilder = new StringBuilder();

                                 String line;
                                 while((line = responseReader.readLine()) != null) {
                                    responseBuilder.append(line);
                                 }

                                 os.close();
                                 conn.disconnect();
                                 break;
                              }

                              os.write(b, 0, readLength);
                              os.flush();
                           }
                        } catch (Exception e) {
                        }
                     }
                  }
               } catch (ParseException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }
         }

      }
   }
}
