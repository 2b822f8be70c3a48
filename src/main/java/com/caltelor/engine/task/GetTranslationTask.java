/*
 * Translates one content item into the device language while a modal progress dialog is shown.
 * onPreExecute opens the dialog, and doInBackground requests the translation for the id in
 * params[0] with the constructor's content type. onPostExecute then closes the dialog, stores the
 * text on the Content and shows it in the TextView. The dialog field is set only in onPreExecute,
 * so the task must be started through execute for onPostExecute to find it.
 */
package com.caltelor.engine.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.caltelor.R;
import com.caltelor.engine.api.Api;
import com.caltelor.engine.api.object.Content;

import java.util.Arrays;
import java.util.Locale;

/**
 * Non UI Thread
 * 백그라운드에서 수행할 작업으로 API 메세지를 받아 처리하는 작업을 수행한다.
 * 새로운 Thread에서 처리할 경우에는 UI에 변화를 줄 수 없기 때문에 수정하고자 하는 Context가 있다면 이를 변수로 받아 onPostExecute에서 변화를 준다.
 */

public class GetTranslationTask extends BaseAsyncTask{


    Context context;
    private ProgressDialog dialog;
    private String translation;
    /**
     * Holds the API result; the initial empty Content is replaced by whatever getTranslation
     * returns, null included.
     */
    private Content trsContent = new Content();
    private Content content;
    private TextView contentTXT;
    private String language;
    private String contentType;

    public GetTranslationTask(Context context,TextView contentTXT,Content content,String contentType) {
        this.content = content;
        this.contentTXT = contentTXT;
        this.translation = new String();
        this.context = context;
        this.contentType = contentType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread with an empty title; the final true makes the progress
        // indeterminate.
        dialog = ProgressDialog.show(
                context,
                "",
                context.getString(R.string.post_translate_ing),
                true);
    }

    @Override
    protected Void doInBackground(Object... o) {
        setThreadPriority();
        String[] params = Arrays.copyOf(o, o.length, String[].class);

        // Language code of the default locale, such as "ko" or "en", sent as the target language.
        String lang = Locale.getDefault().getLanguage();
            trsContent = Api.instance().getTranslation(params[0], lang, contentType);
            // Only contentNm of the returned Content is kept. A failed request keeps none.
            translation = trsContent == null ? null : trsContent.contentNm;

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Dismissed before the null check, so the dialog also closes when the translation failed.
        dialog.dismiss();
        // Without a translation the original text stays, and a later tap asks again.
        if(translation == null) {
            return;
        }
        // Stored on the shared Content object as well as shown.
        content.translation = translation;
        // Text containing a <b> tag is parsed as HTML so the bold markup renders; anything else is
        // shown as plain text.
        if(content.translation.contains("<b>")){
            Log.i("html","?????");
            contentTXT.setText(Html.fromHtml(translation));
        }else{
            contentTXT.setText(translation);
        }
    }

    /**
     * Picks a language from content.contentNm: "ko" when it contains <b>, otherwise "en" if the
     * first character is an ASCII letter and "ko" for anything else.
     */
    private String languageDetermine(){
        String language;

        if(content.contentNm.contains("<b>")){
            language = "ko";
        }else{
            // contentNm must be non-empty here, as substring(0, 1) throws on an empty string.
            String firstletter = content.contentNm.substring(0,1);
            Log.i("first",firstletter);
            // Example: "Hello" gives "H" and so "en", while "7 days" gives "7" and so "ko".
            if(firstletter.contains("A")|firstletter.contains("B")|firstletter.contains("C")|firstletter.contains("D")|firstletter.contains("E")
                    |firstletter.contains("F")|firstletter.contains("G")|firstletter.contains("H")|firstletter.contains("I")|firstletter.contains("J")
                    |firstletter.contains("K")|firstletter.contains("L")|firstletter.contains("M")|firstletter.contains("N")|firstletter.contains("O")
                    |firstletter.contains("P")|firstletter.contains("Q")|firstletter.contains("R")|firstletter.contains("S")|firstletter.contains("T")
                    |firstletter.contains("U")|firstletter.contains("V")|firstletter.contains("W")|firstletter.contains("X")|firstletter.contains("Y")|firstletter.contains("Z")
                    |firstletter.contains("a")|firstletter.contains("b")|firstletter.contains("c")|firstletter.contains("d")|firstletter.contains("e")
                    |firstletter.contains("f")|firstletter.contains("g")|firstletter.contains("h")|firstletter.contains("i")|firstletter.contains("j")
                    |firstletter.contains("k")|firstletter.contains("l")|firstletter.contains("m")|firstletter.contains("n")|firstletter.contains("o")
                    |firstletter.contains("p")|firstletter.contains("q")|firstletter.contains("r")|firstletter.contains("s")|firstletter.contains("t")
                    |firstletter.contains("u")|firstletter.contains("v")|firstletter.contains("w")|firstletter.contains("x")|firstletter.contains("y")|firstletter.contains("z")){
                Log.i("content",firstletter);
                Log.i("language","en");
                language = "en";
            }else{
                Log.i("content",firstletter);
                Log.i("language","ko");
                language = "ko";
            }
        }
        return language;
    }
}
