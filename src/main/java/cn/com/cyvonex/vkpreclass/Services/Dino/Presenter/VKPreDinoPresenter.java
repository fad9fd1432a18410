/*
 * Drives the pre-class dino scene by playing sound effects from a SoundPool and forwarding events
 * to IVKPreDinoView. setRoomPresenter builds the sound pool; before that, or after clearAudio,
 * every sound call is skipped. The first of onTeacherEnter or onClassComing sets isEnterClass,
 * shows its animation, and starts a 6-second timer that makes the state presenter exit and
 * re-enter class. Once isEnterClass is set, onButton does this at once instead of waiting.
 * clearAudio frees the sounds, cancels the timer and drops the references to the view and the room
 * presenter.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.Presenter;

import android.content.res.AssetManager;
import android.media.SoundPool;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.util.HashMap;

@Keep
public class VKPreDinoPresenter implements IVKPreDinoPresenter {

    private IVKPreDinoView vkPreDinoView;
    private IVKPreClassPresenter vkPrePresenter;
    private RxTimerUtil timerUtil;
    private RxTimerUtil.IRxNext iRxNext;
    /**
     * Set by the first teacher-enter or class-coming event and never reset here. Once it is true,
     * onWelcome, onTeacherEnter and onClassComing return early.
     */
    private boolean isEnterClass = false;


    private SoundPool mSoundPool;
    /**
     * Maps an event key to a SoundPool sound id. initSoundPool fills keys 1, 2, 5, 6, 7 and 8.
     */
    private HashMap<Integer, Integer> soundIdMap;

    //暂不加载音频
    @Override
    public void loadAudio() {

    }

    /**
     * Cancels any pending timer first, so only one countdown is ever live. The context must be an
     * RxAppCompatActivity because of the cast. If the presenter or its context is null, no timer
     * is started.
     */
    private void enterClass() {
        if (timerUtil != null) {
            timerUtil.cancel();
            timerUtil = null;
        }
        if (vkPrePresenter == null || vkPrePresenter.getContext() == null) {
            return;
        }
        timerUtil = new RxTimerUtil(((RxAppCompatActivity) vkPrePresenter.getContext()));
        iRxNext = new RxTimerUtil.IRxNext() {
            @Override
            public void doNext() {
                // Checked again when the timer fires, because the presenter reference may have
                // been cleared while the timer was waiting.
                if (vkPrePresenter == null || vkPrePresenter.getStatePresenter() == null) {
                    return;
                }
                vkPrePresenter.getStatePresenter()
                        .exitAndEnterClass();
            }
        };
        timerUtil.timer(6000L, iRxNext);
    }

    @Override
    public void clearAudio() {
        // The sounds are paused before the pool is released. The view's back-reference is also
        // cleared, so the view no longer calls into this presenter.
        if (soundIdMap != null) {
            soundIdMap.clear();
        }

        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }

        if (timerUtil != null) {
            timerUtil.cancel();
            timerUtil = null;
        }
        if (vkPreDinoView != null) {
            vkPreDinoView.setPresent(null);
        }
        iRxNext = null;
        vkPrePresenter = null;
    }

    @Override
    public void onButton() {
        if (mSoundPool != null) {
            // Plays the sound once at full left and right volume, priority 1, no loop (0), at
            // normal rate (1f).
            mSoundPool.play(soundIdMap.get(1),1,1,1,0,1f);
        }
        // Pressing the button during the countdown skips the rest of the wait and enters class
        // immediately.
        if (isEnterClass) {
            if (timerUtil != null) {
                timerUtil.cancel();
                timerUtil = null;
            }
            if (vkPrePresenter == null || vkPrePresenter.getStatePresenter() == null) {
                return;
            }
            vkPrePresenter.getStatePresenter().exitAndEnterClass();
        }
    }

    @Override
    public void onClassComing() {
        if (isEnterClass || vkPreDinoView == null) {
            return;
        }
        isEnterClass = true;
        if (mSoundPool != null) {
            mSoundPool.play(soundIdMap.get(7),1,1,1,0,1f);
        }
        vkPreDinoView.onClassComing();
        enterClass();
    }

    @Override
    public void onClickDino() {
        if (mSoundPool != null) {
            mSoundPool.play(soundIdMap.get(2),1,1,1,0,1f);
        }
        // Gives a whole number from 1 to 3. Math.random() is in [0, 1), so the sum is in [1, 4)
        // and the cast truncates it; for example, 0.7 gives 3.1, which becomes 3.
        int mod = (int) ((Math.random() * 3) + 1);
        vkPreDinoView.onDinoClick(mod);
    }

    @Override
    public void onFullWindowMode() {
        vkPreDinoView.onFullWindowMode();
    }

    @Override
    public void onNormalWindowMode() {
        vkPreDinoView.onNormalWindowMode();
    }

    @Override
    public void onPause() {
        vkPreDinoView.onPause();
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
    }

    @Override
    public void onTabChange() {
        vkPreDinoView.onTabChange();
    }

    @Override
    public void onTeacherEnter() {
        if (isEnterClass || vkPreDinoView == null) {
            return;
        }
        isEnterClass = true;
        if (mSoundPool != null) {
            mSoundPool.play(soundIdMap.get(6),1,1,1,0,1f);
        }
        vkPreDinoView.onTeacherEnter();
        enterClass();
    }

    @Override
    public void onWelcome() {
        if (isEnterClass) {
            return;
        }
        if (mSoundPool != null) {
            mSoundPool.play(soundIdMap.get(5),1,1,1,0,1f);
        }
        vkPreDinoView.onWelcome();
    }

    @Override
    public void setRoomPresenter(IVKPreClassPresenter presenter) {
        this.vkPrePresenter = presenter;
        initSoundPool();
    }

    @Override
    public void setView(IVKPreDinoView dinoView) {
        this.vkPreDinoView = dinoView;
        // Gives the view a back-reference to this presenter; clearAudio later sets it to null.
        this.vkPreDinoView.setPresent(this);
    }

    /**
     * The pool plays at most 5 streams at once, and every load uses priority 0. All loads share
     * one try, so an IOException stops the loads that follow it while keeping the entries already
     * added.
     */
    private void initSoundPool() {
        if (vkPrePresenter  == null) {
            return;
        }
        AssetManager assetManager = vkPrePresenter.getApplicationContext().getAssets();
        mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

        soundIdMap = new HashMap<>();

        try {
            soundIdMap.put(5, mSoundPool.load(assetManager.openFd("vk_pre_dino_prepare.mp3"), 0));
            soundIdMap.put(1, mSoundPool.load(assetManager.openFd("vk_pre_button_click.mp3"), 0));
            soundIdMap.put(8, mSoundPool.load(assetManager.openFd("vk_pre_dino_areyouready.mp3"), 0));
            soundIdMap.put(7, mSoundPool.load(assetManager.openFd("vk_pre_dino_classiscoming.mp3"), 0));
            soundIdMap.put(2, mSoundPool.load(assetManager.openFd("vk_pre_dino_click.mp3"), 0));
            soundIdMap.put(6, mSoundPool.load(assetManager.openFd("vk_pre_dino_teacher_online.mp3"), 0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
