/*
 * Turns a comma-separated words string into a cleaned list and passes it to the bound media view.
 * setView links the view and this presenter in both directions, so it must be called before
 * setWordsResource, which uses view without a null check.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.Presenter;

import android.text.TextUtils;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Presenter.VKBasePresenter;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VKPreMediaPresenter extends VKBasePresenter implements IVKPreMediaPresenter {

    public IVKPreMediaView view;
    public IVKPreClassPresenter vkPrePresenter;

    @Override
    public void setRoomPresenter(IVKPreClassPresenter vkPrePresenter) {
        this.vkPrePresenter = vkPrePresenter;
    }

    @Override
    public void setView(IVKPreMediaView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setWordsResource(String wordsSource) {
        // Null or empty input returns without touching the view, so whatever words were shown
        // before stay on screen.
        if(TextUtils.isEmpty(wordsSource)) return;
        // String.split drops trailing empty pieces, and the loop below drops interior empty and
        // single-space pieces, so "cat, ,dog,,egg," yields cat, dog and egg. A piece with
        // surrounding spaces, such as " dog", is kept as is.
        List<String> wordList = Arrays.asList(wordsSource.split(","));
        if(wordList == null)return;
        ArrayList<String> list = new ArrayList<>();
        for (int i =0;i<wordList.size();i++){
            String s=wordList.get(i);
            if(!TextUtils.isEmpty(s) && !" ".equals(s)){
                list.add(s);
            }
        }
        view.setWordsResource(list);
    }

}
