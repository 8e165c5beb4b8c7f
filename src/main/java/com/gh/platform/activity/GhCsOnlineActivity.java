/*
 * Customer-service screen for one server that switches among three panels in a single activity:
 * the question list, a question's conversation, and the ask form. init reads serverCode from the
 * PROXY_INTENT_DATA map, sets up three adapters, collects image paths from DCIM and Pictures, and
 * requests the questions. Clicks and taps call GHCsOnlineAction, whose replies come back through
 * requestSuccess and requestFail, switched on request type. Question types are saved in
 * GHCsQuestionTypeDb, and the spinner is always rebuilt from that store, so earlier types are
 * shown when fetching fails.
 */
package com.gh.platform.activity;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineAdapter;
import com.gh.platform.adapter.GHCsOnlineDetailAdapter;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.db.GHCsQuestionTypeDb;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Online customer service for the server whose "serverCode" it is given, in three parts: the
 * user's questions, a question's conversation, and asking a question with a type, a text and up to
 * three images from the device's DCIM and Pictures folders.
 */
public class GhCsOnlineActivity extends GHBaseActivity {

    private Button gh_header_back;
    private TextView gh_header_title;
    private TextView gh_server_code;
    private LinearLayout gh_question_layout;
    private Button gh_ask;
    private ListView gh_questions;
    private ListView gh_details;
    private LinearLayout gh_ask_layout;
    private Spinner gh_type;
    private EditText gh_text;
    private TextView gh_img_count;
    private GridView gh_imgs;
    private Button gh_send;

    private GHCsOnlineAction mAction;
    private String serverCode;
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes this list
     * directly.
     */
    private List<GHQuestionType> types = new ArrayList<GHQuestionType>();
    private GHCsOnlineAdapter questionAdapter;
    private GHCsOnlineDetailAdapter detailAdapter;
    private GHCsOnlineEditSelectImgAdapter imgAdapter;

    @Override
    public void bindListener() {
        setOnClick(gh_header_back, gh_ask, gh_send);
        gh_questions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conversation panel appears only when the 503 reply arrives, not on the tap
                // itself.
                mAction.getDetail(((GHQuestionInfo) parent.getItemAtPosition(position)).getId());
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        // A missing extra leaves params null, and the next line then throws.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        serverCode = (String) params.get("serverCode");
        gh_header_title.setText(ResLoader.getString(this, "gh_cs_online"));
        gh_server_code.setText(serverCode);

        questionAdapter = new GHCsOnlineAdapter(this, new ArrayList<GHQuestionInfo>());
        gh_questions.setAdapter(questionAdapter);
        detailAdapter = new GHCsOnlineDetailAdapter(new ArrayList<GHCsOnlineDetailInfo>(), this);
        gh_details.setAdapter(detailAdapter);
        List<String> pictures = new ArrayList<String>();
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictures);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        imgAdapter = new GHCsOnlineEditSelectImgAdapter(this, pictures, (int) GHFixHelper.getFixWidth(this, 200));
        imgAdapter.setOnImgSelectedListener(new GHCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {
            @Override
            public void selected(int selectedCount) {
                // The label is built from the selected count, the resource text, and the fixed
                // maximum of 3.
                gh_img_count.setText(selectedCount + ResLoader.getString(getActivity(), "gh_cs_online_slash") + 3);
            }
        });
        gh_imgs.setAdapter(imgAdapter);
        mAction.getQuestions(serverCode);
    }

    /**
     * Walks the folders recursively. listFiles returns null for a missing or unreadable folder,
     * which ends that branch. The match ignores case, so "IMG_1.JPG" is accepted, while ".png" is
     * not, because ".+" needs at least one character before the dot.
     */
    private void addPictures(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addPictures(file, paths);
            } else if (file.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)")) {
                paths.add(file.getPath());
            }
        }
    }

    /**
     * Exactly one of the three panels is visible after each call; any other view argument hides
     * all three.
     */
    private void show(View part) {
        gh_question_layout.setVisibility(part == gh_question_layout ? View.VISIBLE : View.GONE);
        gh_details.setVisibility(part == gh_details ? View.VISIBLE : View.GONE);
        gh_ask_layout.setVisibility(part == gh_ask_layout ? View.VISIBLE : View.GONE);
    }

    private void showTypes() {
        // Reads from the local store instead of a reply, so the same method serves both the
        // success and the failure path. Replacing types keeps the list aligned with the spinner's
        // names.
        types = new GHCsQuestionTypeDb(this, true).query();
        List<String> names = new ArrayList<String>();
        for (GHQuestionType type : types) {
            names.add(type.getName());
        }
        gh_type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
    }

    /**
     * Back leaves the conversation or the question form for the questions, dropping the form's
     * unsent image taps, and closes the screen from the questions.
     */
    @Override
    public void onClick(View v) {
        if (v == gh_header_back) {
            // The visible panel tells where back leads: from the question list it closes the
            // screen, and from the other panels it returns to the list.
            if (gh_question_layout.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                gh_img_count.setText("");
                imgAdapter.getSelectedCount();
                show(gh_question_layout);
            }
        } else if (v == gh_ask) {
            mAction.getTypes();
            show(gh_ask_layout);
        } else if (v == gh_send) {
            // The spinner gives -1 when it has no entries, and the question is then sent with a
            // null type.
            int typePosition = gh_type.getSelectedItemPosition();
            imgAdapter.getAllCount();
            // The images come from the adapter's static selection list, not from this activity's
            // own state.
            mAction.ask(serverCode, typePosition < 0 ? null : types.get(typePosition).getValue(), gh_text.getText().toString(),
                    GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestSuccess(GHData data) {
        switch (data.getRequestType()) {
            case 501:
                // The types are saved first, so that showTypes, which re-reads the store, sees the
                // fresh list.
                new GHCsQuestionTypeDb(this, true).save((List<GHQuestionType>) data.getData().get("types"));
                showTypes();
                break;
            case 502:
                questionAdapter.setItems((List<GHQuestionInfo>) data.getData().get("questions"));
                questionAdapter.notifyDataSetChanged();
                break;
            case 503:
                detailAdapter.setItems((List<GHCsOnlineDetailInfo>) data.getData().get("details"));
                detailAdapter.notifyDataSetChanged();
                show(gh_details);
                break;
            case 504:
                // The static selection is cleared so the next form starts empty, and the list is
                // requested again so the new question appears.
                GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
                gh_img_count.setText("");
                gh_text.setText("");
                mAction.getQuestions(serverCode);
                show(gh_question_layout);
                break;
            default:
                break;
        }
    }

    /**
     * Tells of the network failure; the question types fall back to the ones kept from before.
     */
    @Override
    public void requestFail(GHData data) {
        // Only a failed type fetch has a fallback, the stored types; every failure also shows the
        // network toast.
        if (data.getRequestType() == 501) {
            showTypes();
        }
        showToastForStr(ResLoader.getString(this, "gh_network_fail"));
    }
}
