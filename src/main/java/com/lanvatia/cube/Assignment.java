/*
 * Runs one engine job on its own thread. Engine callbacks hand JsonMessage objects to
 * offerMessage, the run loop drains the queue, and postJsonResult turns each message into a
 * JsonResult, post-processes scores and passes it to the launch or synthesis listener. prepare
 * builds an optional expiration timer and countdown starts it. finish cancels that timer, stops
 * the engine according to the AssignType and ends the loop; finish2 releases the replay media
 * player. isRunning is shared by the loop, offerMessage and both finish methods. Once it is false,
 * new messages are dispatched on the caller's thread instead of being queued.
 */
package com.lanvatia.cube;

import android.media.MediaPlayer;
import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.output.JsonMessage;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.output.SyntheFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.policy.AccuracyPostProcess;
import com.lanvatia.cube.policy.ChinesePostProcess;
import com.lanvatia.cube.policy.ScorePostProcess;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.IRecorder;
import com.lanvatia.media.OnReplayListener;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 作业
 */
public final class Assignment extends Thread {

    private static final String TAG = "Assignment";

    /**
     * Singleton service that finish uses to stop a score or syn engine.
     */
    private CoreService coreService = CoreService.getInstance();

    /**
     * Unbounded queue: offerMessage adds to it from engine callbacks and run drains it on this
     * thread, so listeners are called from the assignment thread while it is running.
     */
    private LinkedBlockingQueue<JsonMessage> messageQueue = new LinkedBlockingQueue<JsonMessage>();

    /**
     * 作业到期计时：timer/timerTask 在有效期到达时执行，作业提前完成时由 finish() 取消
     * isCounting - 标识计时是否进行中
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Set by countdown and cleared by finish, so timer.cancel only runs when a timer was actually
     * scheduled.
     */
    boolean isCounting;

    private AssignType assignType;

    /**
     * Only this constructor calls start(). isRunning is set before start so the run loop does not
     * exit at once, and all fields are assigned first so run sees them. The other constructors
     * leave the thread unstarted.
     */
    public Assignment(AssignType assignType, Engine engine, CoreLaunchParam coreParam, Date date, long expiration) {
        this.assignType = assignType;
        this.engine = engine;
        this.coreParam = coreParam;
        this.date = date;
        this.expiration = expiration;
        isRunning = true;
        start();
    }

    /**
     * Leaves engine and coreParam null and does not start the thread. finish dereferences engine,
     * so setEngine must be called before finish on assignments built this way.
     */
    public Assignment(AssignType assignType, Date date, long expiration) {
        super();
        this.assignType = assignType;
        this.date = date;
        this.expiration = expiration;
        isRunning = true;
    }

    public Assignment(AssignType assignType, Engine engine) {
        // Chains through the four-argument constructor to the five-argument one with date = now
        // and expiration = -1, which prepare and countdown treat as no timer.
        this(assignType, engine, null, new Date());
    }

    public Assignment(AssignType assignType, Engine engine, CoreLaunchParam coreParam) {
        this(assignType, engine, coreParam, new Date());
    }

    public Assignment(AssignType assignType, Engine engine,
                      CoreLaunchParam coreParam, Date date) {
        // Passes -1 as expiration, the sentinel that prepare and countdown treat as no timer.
        this(assignType, engine, coreParam, date, -1L);
    }

    public Assignment(AssignType assignType, Date date) {
        // Long.MAX_VALUE is the other no-timer sentinel; the thread is not started here.
        this(assignType, date, Long.MAX_VALUE);
    }

    /**
     * 引擎
     */
    private Engine engine;

    public Engine getEngine() {
        return engine;
    }

    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    /**
     * 启动参数
     */
    private CoreLaunchParam coreParam;

    public CoreLaunchParam getCoreParam() {
        return coreParam;
    }

    public void setCoreParam(CoreLaunchParam coreParam) {
        this.coreParam = coreParam;
    }

    /**
     * 作业有效期(毫秒)
     */
    private long expiration;

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    /**
     * 加入作业的日期
     */
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setAssignType(AssignType assignType) {
        this.assignType = assignType;
    }

    public AssignType getAssignType() {
        return assignType;
    }

    /**
     * 标识该作业属于哪个runnable
     */
    private AssignmentRunnable runnable;

    public void setRunnable(AssignmentRunnable runnable) {
        this.runnable = runnable;
    }

    public AssignmentRunnable getRunnable() {
        return this.runnable;
    }

    /**
     * 处理启动结果的监听器
     */
    private OnLaunchProcessListener onLaunchProcessListener;

    public void setOnLaunchProcessListener(
            OnLaunchProcessListener onLaunchProcessListener) {
        this.onLaunchProcessListener = onLaunchProcessListener;
    }

    public OnLaunchProcessListener getOnLaunchProcessListener() {
        return this.onLaunchProcessListener;
    }

    /**
     * 处理合成结果的监听器
     */
    private OnSyntheProcessListener onSyntheProcessListener;

    public void setOnSyntheProcessListener(OnSyntheProcessListener onSyntheProcessListener) {
        this.onSyntheProcessListener = onSyntheProcessListener;
    }

    public OnSyntheProcessListener getOnSyntheProcessListener() {
        return onSyntheProcessListener;
    }

    private OnReplayListener onReplayListener;

    public void setOnReplayListener(OnReplayListener onReplayListener) {
        this.onReplayListener = onReplayListener;
    }

    public OnReplayListener getOnReplayListener() {
        return onReplayListener;
    }

    private RecordFile recordFile;

    public void setRecordFile(RecordFile recordFile) {
        this.recordFile = recordFile;
    }

    public RecordFile getRecordFile() {
        return recordFile;
    }

    private SyntheFile syntheFile;

    public SyntheFile getSyntheFile() {
        return syntheFile;
    }

    public void setSyntheFile(SyntheFile syntheFile) {
        this.syntheFile = syntheFile;
    }

    private MediaPlayer mediaPlayer;

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    private IRecorder recorder;

    public void setRecorder(IRecorder recorder) {
        this.recorder = recorder;
    }

    public IRecorder getRecorder() {
        return this.recorder;
    }

    /**
     * While the assignment runs, waits up to timeout for queue space and returns the offer result.
     * After it has stopped, processes the message on the calling thread and returns
     * postJsonMessage's result. If interrupted, logs the interruption and returns false.
     */
    public boolean offerMessage(JsonMessage e, long timeout, TimeUnit unit) {
        boolean result = false;
        try {
            if (isRunning) {
                result = messageQueue.offer(e, timeout, unit);
            } else {
                // 作业已结束时直接分发
                result = postJsonMessage(e);
            }
        } catch (InterruptedException e1) {
            // Stack frame medStackIndex is read to label the log line with class, method, file and
            // line; the same pattern is used by every log call in this class.
            int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
            String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
            String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
            StringBuilder position = new StringBuilder();
            position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
            CubeLogger.error(e1, position.append(" assignment offerMessage interrupted, assignment is \"" + this + "\"").toString());
        }
        return result;
    }

    /**
     * Returns null either when nothing arrives within the timeout or when the wait is interrupted;
     * run treats both the same way and simply polls again.
     */
    public JsonMessage pollMessage(long timeout, TimeUnit unit) {
        JsonMessage message = null;
        try {
            message = messageQueue.poll(timeout, unit);
        } catch (InterruptedException e1) {
            int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
            String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
            String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
            StringBuilder position = new StringBuilder();
            position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
            CubeLogger.error(e1, position.append(" assignment pollMessage interrupted, assignment is \"" + this + "\"").toString());
        }
        return message;
    }

    /**
     * Stack-trace depth used to pick the frame whose location is written into log messages.
     */
    int medStackIndex = 2;

    /**
     * Makes finish run its cleanup only once. finish2 keeps its own separate flag.
     */
    private boolean isAssignmentFinish = false;

    /**
     * Creates the timer only for a real delay, not for the -1 or Long.MAX_VALUE sentinels. It must
     * run before countdown, which uses timer and timerTask without checking them.
     */
    public void prepare() {
        /**
         * 初始化timer和timerTask
         */
        if (Long.MAX_VALUE != expiration && -1L != expiration) {
            this.timer = new Timer();
            this.timerTask = new ExpirationTimerTask(this);
        }
    }

    /**
     * Uses the same sentinel test as prepare, so it only touches the timer when prepare has
     * created one.
     */
    public void countdown() {
        /**
         * 启动timerTask
         */
        if (Long.MAX_VALUE != expiration && -1L != expiration) {
            isCounting = true;
            // expiration is a delay in milliseconds. For example, 5000 schedules the expiration
            // task 5 seconds from now unless finish cancels it first.
            timer.schedule(timerTask, expiration);
            Log.d(TAG, "countdown with expiration " + expiration);
        }
    }

    /**
     * 作业结束
     */
    public void finish() {
        // Repeat calls after the first return at once, because isAssignmentFinish is only set at
        // the end of the first call.
        if (!isAssignmentFinish) {
            int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
            String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
            String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
            StringBuilder position = new StringBuilder();
            position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
            CubeLogger.trace(null, position.append(" " + method + " invokes.").toString());

            // Cancels the whole Timer, not just the task, so an assignment whose timer was
            // cancelled cannot be counted down again.
            if (isCounting) {
                int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                StringBuilder position1 = new StringBuilder();
                position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                CubeLogger.info(null, position1.append(" assignment's timer cancelled, assignment is \"" + this + "\"").toString());
                timer.cancel();
                isCounting = false;
            }
            // Stops the engine only if it still reports running. score stops recording, syn stops
            // synthesis, and redo just clears the engine's running flag; other types leave the
            // engine as is.
            if (engine.isRunning()) {
                int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                StringBuilder position1 = new StringBuilder();
                position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                CubeLogger.info(null, position1.append(" assignment's engine stopped, assignment is \"" + this + "\" engine is \"" + engine + "\"").toString());

                if (assignType == AssignType.score) {
                    coreService.recordStop(engine);
                } else if (assignType == AssignType.syn) {
                    coreService.synthStop(engine);
                } else if (assignType == AssignType.redo) {
                    engine.setRunning(false);
                }
            }
            // Per its log message, runnable.poll() removes this completed assignment from the
            // runnable it belongs to. It is skipped when no runnable was set.
            if (runnable != null) {
                int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                StringBuilder position1 = new StringBuilder();
                position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                CubeLogger.info(null, position1.append(" assignment completed, remove assignment \"" + this + "\"").toString());
                runnable.poll();
            }
            // Clearing isRunning ends the run loop within one poll timeout and makes later
            // offerMessage calls dispatch directly.
            if (isRunning) {
                isRunning = false;
            }
            isAssignmentFinish = true;
        }
    }

    private boolean isAssignmentFinish2 = false;

    /**
     * Cleanup for replay. It has its own once-only flag, so calling both finish and finish2 runs
     * runnable.poll() once in each.
     */
    public void finish2() {
        if (!isAssignmentFinish2) {
            int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
            String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
            String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
            StringBuilder position = new StringBuilder();
            position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
            CubeLogger.trace(null, position.append(" " + method + " invokes.").toString());

            // Stops the player only while it is playing, then releases it in every case and clears
            // the field so it is not reused.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                    StringBuilder position1 = new StringBuilder();
                    position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                    CubeLogger.info(null, position1.append(" assignment's media player stopped, assignment is \"" + this + "\"").toString());
                }
                mediaPlayer.release();
                mediaPlayer = null;
                int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                StringBuilder position1 = new StringBuilder();
                position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                CubeLogger.info(null, position1.append(" assignment's media player released, assignment is \"" + this + "\"").toString());
            }

            if (onReplayListener != null) {
                // Signals the replay listener with 0 whether or not a player was present.
                onReplayListener.onAfterReplay(0);
            }

            if (runnable != null) {
                int line1 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
                StringBuilder position1 = new StringBuilder();
                position1.append(clazz + "." + method).append("(" + file + ":" + line1 + ")");
                CubeLogger.info(null, position1.append(" assignment completed, remove assignment \"" + this + "\"").toString());
                runnable.poll();
            }
            if (isRunning) {
                isRunning = false;
            }
            isAssignmentFinish2 = true;
        }
    }

    /**
     * Loop flag for run; it is set by the constructors and cleared by finish and finish2.
     */
    private boolean isRunning;

    @Override
    public void run() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder position = new StringBuilder();
        position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
        CubeLogger.trace(null, position.append(" " + method + " invokes.").toString());

        // The 1-second poll timeout lets the loop re-check isRunning at least once per second, so
        // the thread ends shortly after a finish.
        while (isRunning) {
            //接受消息默认1秒超时
            JsonMessage message = pollMessage(1000L, TimeUnit.MILLISECONDS);
            if (message != null) {
                // Processing happens on this thread. When the result triggers finish inside
                // postJsonResult, the loop stops after this message.
                postJsonResult(message.toJsonResult());
            }
        }
    }

    /**
     * Used by offerMessage once the assignment is no longer running; a null message is rejected
     * with false.
     */
    private boolean postJsonMessage(JsonMessage jsonMessage) {
        if (jsonMessage == null)
            return false;
        return postJsonResult(jsonMessage.toJsonResult());
    }


    /**
     * Returns false for a null result or empty JSON text, and otherwise true unless score
     * post-processing empties the text. The type codes handled below are 1 error, 2 vad, 3 sound,
     * 4 segment and 5 evaluate. error and evaluate always call finish, and vad calls it only for a
     * score assignment whose vad status 2 is set. finish runs before the listener is called, so
     * listeners see a finished assignment.
     */
    private boolean postJsonResult(JsonResult jsonResult) {
        boolean result = false;
        RecordFile recordResult = null;
        SyntheFile syntheResult = null;
        if (jsonResult == null) {
            return false;
        }
        if (jsonResult.getJsonText() != null
                && jsonResult.getJsonText().length() != 0) {
            result = true;
        } else {
            return false;
        }
        int jsonType = jsonResult.getJsonType();
        // Default attachment for every type, including unknown codes, which keep it because the
        // default case changes nothing.
        syntheResult = getSyntheFile();
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String clazz = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String file = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String method = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder position = new StringBuilder();
        position.append(clazz + "." + method).append("(" + file + ":" + line + ")");
        position.append(" assignment receive json from engine, assignment is \"" + this + "\" engine is \"" + engine + "\"");
        position.append(" json type is " + jsonType).append(" \neach type means {\"1\":\"error\",\"2\":\"vad\",\"3\":\"sound\",\"4\":\"segment\",\"5\":\"evaluate\"}");
        CubeLogger.info(null, position.toString());

        switch (jsonType) {
            case 1: // error
                Log.d(TAG, "assignment receive error");
                // For syn the error is delivered with no synthesis file, while other types still
                // receive syntheFile.
                finish();
                if (AssignType.syn == getAssignType()) {
                    syntheResult = null;
                    break;
                }
                syntheResult = syntheFile;
                break;
            case 2: // vad
                Log.d(TAG, "assignment receive vad");
                // For example, a score assignment receiving type 2 with isVadStatus2() true
                // finishes immediately and the vad result is still delivered below.
                if (AssignType.score == assignType && jsonResult.isVadStatus2()) {
                    finish();
                    syntheResult = syntheFile;
                    break;
                } else {
                    syntheResult = syntheFile;
                    break;
                }
            case 3: // sound
                Log.d(TAG, "assignment receive sound");
                syntheResult = syntheFile;
                break;
            case 4: // segment
                Log.d(TAG, "assignment receive segment");
                syntheResult = syntheFile;
                break;
            case 5: // evaluate
                Log.d(TAG, "assignment receive evaluate");
                // Only a score evaluate result carries the record file, so a redo assignment
                // always receives null as recordResult.
                if (AssignType.score == getAssignType()) {
                    recordResult = getRecordFile();
                    syntheResult = syntheFile;
                } else {
                    syntheResult = syntheFile;
                }
                finish();
                break;
            default:
                break;
        }


        /**
         * 根据类型分发给相应对象
         */
        if (assignType == AssignType.score || assignType == AssignType.redo) {
            // Score post-processing applies only to score and redo. Each stage replaces the JSON
            // text with its processed form. getCoreParam() must be non-null for these types.
            if (getCoreParam().getCoreType() == CoreType.en_sent_score
                    || getCoreParam().getCoreType() == CoreType.en_word_score) {
                // For en_sent_score or en_word_score with both config switches on, the text goes
                // through ScorePostProcess first and then AccuracyPostProcess with the core type,
                // rank and online flag.
                if (AIConfig.getInstance().getImproveScroe()) {
                    ScorePostProcess processor = new ScorePostProcess();
                    jsonResult.setJsonText(processor.process(jsonResult
                            .getJsonText()));
                }

                if (AIConfig.getInstance().isReviseScore()) {
                    AccuracyPostProcess accuracyPostProcessor = new AccuracyPostProcess();
                    jsonResult.setJsonText(accuracyPostProcessor.process(
                            jsonResult.getJsonText(), getCoreParam()
                                    .getCoreType(), getCoreParam()
                                    .getRank(), getCoreParam().isOnline()));
                }

            } else if (getCoreParam().getCoreType() == CoreType.cn_word_score
                    || getCoreParam().getCoreType() == CoreType.cn_sent_score) {
                // Chinese score types are always post-processed, with no config switch.
                ChinesePostProcess processor = new ChinesePostProcess();
                jsonResult
                        .setJsonText(processor.process(jsonResult.getJsonText()));
            } else if (getCoreParam().getCoreType() == CoreType.en_pred_score) {
                // en_pred_score only gets the accuracy stage, and only when revising is enabled.
                if (AIConfig.getInstance().isReviseScore()) {
                    AccuracyPostProcess accuracyPostProcessor = new AccuracyPostProcess();
                    jsonResult.setJsonText(accuracyPostProcessor.process(
                            jsonResult.getJsonText(), CoreType.en_pred_score,
                            getCoreParam().getRank(), getCoreParam()
                                    .isOnline()));
                }
            }
            // If post-processing left no text, nothing is delivered and false is returned even
            // though the result was valid on arrival.
            if (jsonResult.getJsonText() == null
                    || jsonResult.getJsonText().length() == 0) {
                return false;
            }
            // recordResult is null except for a score evaluate result.
            getOnLaunchProcessListener().onAfterLaunch(jsonType, jsonResult,
                    recordResult);
        } else if (assignType == AssignType.syn) {
            // Synthesis listener gets the type, the result and syntheResult, which is null after
            // an error.
            getOnSyntheProcessListener().onAfterSynthe(jsonType, jsonResult,
                    syntheResult);
        }
        // Assign types other than score, redo and syn reach here with no listener called and still
        // return true.
        return result;
    }

    @Override
    public String toString() {
        // For example, "A score assignment with hashcode 12345".
        return "A " + assignType + " assignment with hashcode " + hashCode();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs type, hash code and run state when the object is collected.
        Log.d(TAG, "{type:" + assignType + ", hashcode:" + hashCode() + ", isRunning:" + isRunning + "}");
    }

}
