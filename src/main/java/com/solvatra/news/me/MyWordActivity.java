/*
 * Shows the current user's uploaded documents in a list, fetched from the server by the phone
 * number held in BaseApplication. The user can delete an entry, pick a local file, or upload the
 * picked file. initViews adds a footer with the select and upload buttons, then loads the list.
 * Picking a file stores it in updateFile. A successful upload stores the returned id in fileId and
 * reloads the list. When the toolbar's up arrow is tapped, fileId is handed back to the caller.
 */
package com.solvatra.news.me;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.utils.MagicFileChooser;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_word)
public class MyWordActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the reply from the file chooser.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    @ViewById(R.id.id_my_word_lv)
    ListView lv;

    /**
     * Holds the progress dialog that startDialog showed most recently; cancelDialog closes only
     * this instance.
     */
    SweetAlertDialog pDialog;

    Button selectBtn;

    ImageButton updateImb;

    /**
     * Set in onActivityResult from the chooser's reply; stays null until a file is picked.
     */
    File updateFile;

    /**
     * Id returned by the latest successful upload in this screen; null until then.
     */
    String fileId;

    /**
     * AndroidAnnotations calls this after view injection, so lv is already bound here.
     */
    @AfterViews
    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");// 标题的文字需在setSupportActionBar之前，不然会无效
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The result carries "file_id" with result code 101, and "" when nothing was
                // uploaded. Leaving through the system back key sets no result, so the caller gets
                // RESULT_CANCELED.
                i.putExtra("file_id", fileId == null ? "" : fileId);
                setResult(101, i);
                finish();
            }
        });

        // setBottom runs before the fetch can call setAdapter, because older ListView versions
        // accept footer views only before an adapter is set.
        setBottom();
        getNetMyWord();
    }


    /**
     * Inflates the footer without a parent so that ListView supplies its layout params when the
     * footer is added.
     */
    private void setBottom(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_word_foot_view,null);

        selectBtn = (Button) contentView.findViewById(R.id.item_foot_select_btn);
        updateImb = (ImageButton) contentView.findViewById(R.id.item_foot_update_imbtn);

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWord();
            }
        });

        updateImb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFile();
            }
        });

        // The footer belongs to the ListView, not to the adapter, so it survives each reload that
        // replaces the adapter.
        lv.addFooterView(contentView);
    }

    /**
     * Shows the progress dialog, then posts the phone number. If the request fails, the dialog
     * closes and the current list stays as it is. If a reply arrives, a message of 1 shows its
     * data and any other reply shows an empty list.
     */
    private void getNetMyWord(){

        startDialog();
        Map<String, String> params = new HashMap<>();

        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));

        new OkHttpRequest.Builder().url(NetworkConst.ME_WORD).
                params(params).post(new ResultCallback<WordBean>() {
            @Override
            public void onError(Request request, Exception e) {
                cancelDialog();
            }

            @Override
            public void onResponse(WordBean wordBean) {
                if (wordBean != null && wordBean.getMessage() == 1) {
                    setAdapter(wordBean.getData());
                } else {
                    setAdapter(new ArrayList<WordBean.DataEntity>());
                }
                cancelDialog();
            }
        });


    }

    /**
     * Builds a new adapter on each load. Each row shows the file's name and its add-time text, and
     * its delete button is bound to that row's file id.
     */
    private void setAdapter(List<WordBean.DataEntity> dataEntitys){

        lv.setAdapter(new QuickAdapter<WordBean.DataEntity>(this, R.layout.item_word_layout, dataEntitys) {
            @Override
            protected void convert(BaseAdapterHelper helper, final WordBean.DataEntity item) {
                helper.setText(R.id.item_meword_title_tv, item.getMy_file_name());
                helper.setText(R.id.item_meword_time_tv, item.getMy_file_addtime());
                // The listener is set again on every bind, so a recycled row deletes the item it
                // now shows and not the one it showed before.
                helper.getView().findViewById(R.id.item_meword_delected).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delectWord(item.getMy_file_id());
                    }
                });
            }
        });

    }

    /**
     * Posts the phone number and the file id. No dialog is shown for the delete itself. On success
     * the list reloads through getNetMyWord, which shows its own dialog. A reply whose message is
     * not 1 changes nothing.
     */
    private void delectWord(String file_id){

        Map<String, String> params = new HashMap<>();

        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
        params.put("my_file_id",file_id);

        new OkHttpRequest.Builder().url(NetworkConst.DELECT_WORD).
                params(params).post(new ResultCallback<UpdateBean>() {
            @Override
            public void onError(Request request, Exception e) {
                cancelDialog();
            }

            @Override
            public void onResponse(UpdateBean update) {
                if (update != null && update.getMessage() == 1) {
                    getNetMyWord();
                }
            }
        });


    }

    /**
     * Creates and shows a new dialog on each call and overwrites pDialog. setCancelable(false)
     * keeps the user from dismissing it, so it closes only through cancelDialog.
     */
    private void startDialog() {
        this.pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        this.pDialog.setTitleText("Loading");
        this.pDialog.setCancelable(false);
        this.pDialog.show();
    }

    private void cancelDialog() {
        // Guards the case where cancelDialog runs before any dialog has been created.
        if (this.pDialog != null) {
            this.pDialog.cancel();
        }
    }




    /**
     * Accepts any openable file type; the extension is checked later, in updateFile.
     */
    void selectWord(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == FILECHOOSER_RESULTCODE){
            // A cancelled chooser can return no Intent, so the method stops before reading data.
            if(data == null)
                return;
            if(resultCode == RESULT_OK){
                Uri result = data.getData();
                // Turns the chooser's content Uri into a File. The button then shows that file's
                // name in place of its prompt.
                updateFile = MagicFileChooser.getFileFromUri(this,result,true);
                selectBtn.setText(updateFile.getName());
            }
        }
    }

    /**
     * Uploads only an existing file whose trimmed, lower-cased name ends in .doc, .docx or .txt.
     * For example, "Report.DOCX " becomes "report.docx" and passes. The file goes up as a
     * multipart upload together with the phone number and the file name.
     */
    private void updateFile(){
        if(updateFile != null && updateFile.exists()){

            if(updateFile.getName().trim().toLowerCase().endsWith(".doc") || updateFile.getName().trim().toLowerCase().endsWith(".docx") || updateFile.getName().trim().toLowerCase().endsWith(".txt")){

                String fileName = updateFile.getName();

                // The file is sent under the multipart field name "file".
                Pair<String, File> files = new Pair<>("file", updateFile);

                Map<String, String> params = new HashMap<>();

                params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
                params.put("my_file_name",fileName);

                startDialog();

                new OkHttpRequest.Builder().url(NetworkConst.UPDATE_WORD).
                        params(params).files(files).upload(new ResultCallback<UpdateBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        cancelDialog();
                    }

                    @Override
                    public void onResponse(UpdateBean updateBean) {
                        // The dialog closes before the result is checked, so it closes on success
                        // and on failure alike; the reload that follows opens a new one.
                        cancelDialog();
                        if(updateBean != null && updateBean.getMessage() == 1){
                            NToast.shortToast(MyWordActivity.this,"上传成功");
                            // Puts the prompt text back on the button in place of the uploaded
                            // file's name. updateFile itself keeps its value.
                            selectBtn.setText("上传广告稿件");
                            // Stored so that the up arrow returns this id to the caller.
                            fileId = updateBean.getId();
                            getNetMyWord();
                        }else{
                            NToast.shortToast(MyWordActivity.this,"上传失败");
                        }
                    }
                });
            }else{
                NToast.shortToast(MyWordActivity.this,"请选择正确文件格式doc或者docx");
            }


        }else{
            NToast.shortToast(MyWordActivity.this,"请选择正确文件");//本地选择的文件可能为空
        }
    }

}
