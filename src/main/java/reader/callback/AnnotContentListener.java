/*
 * Callbacks that hand annotation content to the reader UI by kind: HTML, image lists, single
 * images, dynamic content, video and voice, each with its AnnotContentModel. onVoiceStop and
 * onDrawAnswer carry no model.
 */
package reader.callback;

import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.view.TurnPageImpl;

import java.util.ArrayList;

public interface AnnotContentListener {
    void onHtml(String url, String trim, String source1, String source2, String source3, AnnotContentModel model);
    void onImages(ArrayList<String> list, String title, AnnotContentModel model);
    void onImage(ArrayList<String> list, String title, AnnotContentModel model);
    void onDynamic(AnnotContentModel model);
    void onVideo(String content, String trim, AnnotContentModel model);
    void onVoice(String content, String trim, AnnotContentModel model, TurnPageImpl pageImpl, boolean autoPlay);
    void onVoiceStop();

    void onDrawAnswer(boolean isWord);
}
