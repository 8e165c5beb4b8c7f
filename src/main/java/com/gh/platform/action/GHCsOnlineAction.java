package com.gh.platform.action;

import android.content.Context;
import android.util.Base64;

import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.util.GHUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online customer service on the platform server, for the logged-in user: question types (request
 * type 501), the user's questions for a server (502), a question's conversation (503) and asking a
 * question (504).
 */
public class GHCsOnlineAction extends GHBaseActionV2 {

    public GHCsOnlineAction(Context context) {
        super(context);
    }

    /**
     * Replies "types" (GHQuestionType list).
     */
    public void getTypes() {
        request(501, "/cs/types", userParams(context), (reply, data) ->
                data.put("types", reply.getJSONArray("types").toJavaList(GHQuestionType.class)));
    }

    /**
     * Replies "questions" (GHQuestionInfo list).
     */
    public void getQuestions(String serverCode) {
        Map<String, Object> params = userParams(context);
        params.put("servercode", serverCode);
        request(502, "/cs/questions", params, (reply, data) ->
                data.put("questions", reply.getJSONArray("questions").toJavaList(GHQuestionInfo.class)));
    }

    /**
     * Replies "details" (GHCsOnlineDetailInfo list), the question's messages.
     */
    public void getDetail(String questionId) {
        Map<String, Object> params = userParams(context);
        params.put("questionId", questionId);
        request(503, "/cs/detail", params, (reply, data) ->
                data.put("details", reply.getJSONArray("details").toJavaList(GHCsOnlineDetailInfo.class)));
    }

    /**
     * Sends the question's type, its text in base64 and each image's bytes in base64. An image that
     * can't be read fails the request.
     */
    public void ask(String serverCode, String type, String text, List<String> imgPaths) {
        Map<String, Object> params = userParams(context);
        params.put("servercode", serverCode);
        params.put("type", type);
        params.put("content", GHUtil.base64Encode(text));
        List<String> imgs = new ArrayList<String>();
        try {
            for (String path : imgPaths) {
                RandomAccessFile file = new RandomAccessFile(path, "r");
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                file.close();
                imgs.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } catch (IOException e) {
            notifyOnMain(new GHData(504, false, new HashMap<String, Object>()));
            return;
        }
        params.put("imgs", imgs);
        request(504, "/cs/ask", params, null);
    }
}
