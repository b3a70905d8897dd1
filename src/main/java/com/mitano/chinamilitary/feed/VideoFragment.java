/*
 * Shows a paged grid of videos: once the view exists it requests page 1 by HTTP POST through
 * Volley, parses the JSON reply on an IO thread with Gson, and hands the list to a VideoAdapter on
 * the main thread. The fragment itself is the Refreshable given to the adapter, so refresh
 * advances the shared page counter and loads the next page; page 1 replaces the shown list and
 * later pages append. Errors step the page back and show a toast, and tapping an item opens
 * FullscreenPlayerActivity with that VideoEntity.
 */
package com.mitano.chinamilitary.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.activity.FullscreenPlayerActivity;
import com.mitano.chinamilitary.adapter.VideoAdapter;
import com.mitano.chinamilitary.bean.VideoEntity;
import com.mitano.chinamilitary.net.JsonObjectRequest;
import com.mitano.chinamilitary.databinding.FragmentVideoBinding;
import com.mitano.chinamilitary.callback.Refreshable;
import com.mitano.chinamilitary.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;

public class VideoFragment extends TrackedFragment implements AdapterView.OnItemClickListener,Refreshable {



    FragmentVideoBinding binding;

    VideoAdapter adapter;
    /**
     * Page to load, 1-based; stays 0 until onViewCreated sets it, and decides replace versus
     * append in applyVideos.
     */
    int page;


    public static VideoFragment newInstance() {
        return new VideoFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding=FragmentVideoBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.videoGrid.setOnItemClickListener(this);
        // Passes this fragment as the adapter's Refreshable, so the adapter's load-more calls land
        // in refresh().
        adapter=new VideoAdapter(getContext(),this);
        binding.videoGrid.setAdapter(adapter);


        // Reset so a recreated view reloads from page 1 and replaces the adapter content.
        page=1;
        loadVideos();
    }


    ///////////////////////////////// request /////////////////////////
    private void loadVideos(){

        // Carries the current page and a fixed page size of 20; unlike the news request there is
        // no type or Filter field.
        Map<String,String> params=new HashMap<>();
        params.put("processID","getVideoList");
        params.put("page",String.valueOf(page));
        params.put("pageSize","20");

        JsonObjectRequest request=new JsonObjectRequest(
                Request.Method.POST,
                "http://admin.newsapp.example/News/NewsServlet.do",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseVideos(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        binding.progress.setVisibility(View.GONE);
                        // refresh() advanced the page before this request: step back so that the
                        // next load-more asks for the same page again.
                        if (page>1) page--;
                        ToastUtils.showToast(getContext(), R.string.list_load_error);
                    }
                },
                params
        );
        // Volley delivers both listeners on the main thread, so the error listener can change
        // views and page directly.
        AppController.getInstance().addRequest(request);
    }

    /**
     * Uses optString, so a missing status or data field yields an empty string instead of
     * throwing: a non-success status reaches onError, and an empty data string makes Gson return
     * null, which emits nothing.
     */
    private void parseVideos(final JSONObject jsonData) {
        Observable.create(new OnSubscribe() {
            public void call(Object subscriber) {
                emit((Subscriber) subscriber);
            }

            public void emit(Subscriber<? super List<VideoEntity>> subscriber) {
                if (jsonData.optString("status").equals("success")){
                    Type type=new TypeToken<List<VideoEntity>>(){}.getType();
                    List<VideoEntity> videos=new Gson().fromJson(jsonData.optString("data"),type);
                    // A null list is dropped rather than handed to the adapter.
                    if (videos!=null){
                        subscriber.onNext(videos);
                    }
                }else{subscriber.onError(new Exception("data error"));}
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void applyVideos(List<VideoEntity> list) {
                        // With page 3 after two refreshes, the result is appended after pages 1
                        // and 2; only page 1 replaces.
                        if (page==1) adapter.setEntities(list);
                        else adapter.addEntities(list);
                    }
                    public void onCompleted() {}
                    // onStart runs when subscribe is called on the main thread, before parsing, so
                    // the progress view hides as soon as a reply arrives.
                    public void onStart() {
                        super.onStart();
                        binding.progress.setVisibility(View.GONE);
                    }
                    public void onNext(Object videos) {
                        applyVideos((List<VideoEntity>) videos);
                    }
                    public void onError(Throwable ex) {
                        // Same rollback as the network error path, here covering a non-success
                        // status.
                        if (page>1) page--;
                        ToastUtils.showToast(getContext(), R.string.list_load_error);
                    }
                });
    }
    /////////////////////////////// listener ///////////////////////////////////////////
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the position against the count and skips a null item, so a stale position opens
        // nothing.
        if (adapter!=null&&position<adapter.getCount()&&adapter.getItem(position)!=null){
            Intent intent=new Intent(getContext(), FullscreenPlayerActivity.class);
            Bundle bundle=new Bundle();
            // Key "Video" is capitalised, unlike the news screen's "news"; whatever reads it must
            // use the same spelling.
            bundle.putSerializable("Video",adapter.getItem(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        // With page 2 shown, page becomes 3 and is requested; a failure returns it to 2.
        page++;
        loadVideos();
    }

}
