/*
 * Shows a grid of gallery entries loaded page by page from a server, and opens a detail screen for
 * a tapped entry. Each load posts a getPicList request for the current page. The JSON reply is
 * parsed with Gson on an RxJava io thread and handed back on the main thread, where page 1
 * replaces the adapter's list and any later page is appended. The page field ties these steps
 * together: onViewCreated resets it to 1, refresh() advances it before requesting, and both the
 * network and parse error paths step it back.
 */
package com.mitano.chinamilitary.feed;

import android.app.Activity;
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
import com.mitano.chinamilitary.activity.GalleryDetailActivity;
import com.mitano.chinamilitary.adapter.GalleryAdapter;
import com.mitano.chinamilitary.bean.GalleryEntity;
import com.mitano.chinamilitary.callback.Refreshable;
import com.mitano.chinamilitary.config.ActionNames;
import com.mitano.chinamilitary.databinding.FragmentGalleryBinding;
import com.mitano.chinamilitary.net.JsonObjectRequest;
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

/**
 * 图库
 */
public class GalleryFragment extends TrackedFragment implements AdapterView.OnItemClickListener, Refreshable {
    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }
    /**
     * Cached in onCreate; the adapter, toasts, analytics and intents all use it.
     */
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Inflated in onCreateView, which the framework calls before onViewCreated reads it.
     */
    FragmentGalleryBinding binding;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter receives this fragment as its Refreshable, so it holds a handle for asking
        // for further pages through refresh().
        binding.galleryGrid.setOnItemClickListener(this);
        galleryAdapter = new GalleryAdapter(activity, this);
        binding.galleryGrid.setAdapter(galleryAdapter);

        // Resetting to 1 makes the first result replace the adapter's list rather than append to
        // it, also when the view is recreated.
        page = 1;
        requestGalleries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGalleryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    GalleryAdapter galleryAdapter;
    /**
     * Page number sent with each request; on arrival, 1 replaces the list and higher values append
     * to it.
     */
    int page = 1;
    private void requestGalleries() {
        // Each request carries processID getPicList, the current page and a fixed pageSize of 20
        // entries.
        Map<String, String> map = new HashMap<>();
        map.put("processID", "getPicList");
        map.put("page", String.valueOf(page));
        map.put("pageSize", "20");


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://admin.news.example/News/NewsServlet.do", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the loading indicator on network failure, as onStart does on the parse
                // path.
                binding.progress.setVisibility(View.GONE);
                // refresh() advanced the page before this request: step back so that the next
                // load-more asks for the same page again.
                if (page > 1) page--;
                ToastUtils.showToast(activity, R.string.list_load_error);
            }
        }, map);

        // Queued through the app-wide AppController; the reply arrives in onResponse or
        // onErrorResponse.
        AppController.getInstance().addRequest(request);
    }

    /**
     * Only a status of success with a non-null data list emits anything, so any other status
     * leaves the adapter untouched and shows no toast.
     */
    public void handleResponse(final JSONObject response) {
        // Work runs on the io scheduler and results are observed on the Android main thread,
        // because the adapter updates views.
        Observable.create(new OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                // OnSubscribe and Subscriber are used as raw types, so the subscriber and each
                // emitted item are cast to their list types by hand.
                parseGalleries((Subscriber<? super List<GalleryEntity>>) subscriber);
            }

            public void parseGalleries(Subscriber<? super List<GalleryEntity>> subscriber) {
                try {
                    // A missing status or data field throws JSONException, which reaches onError
                    // and rolls the page back.
                    String status = response.getString("status");
                    if ("success".equals(status)) {
                        Type type = new TypeToken<List<GalleryEntity>>(){}.getType();
                        // getString yields the text of the data field, which Gson turns into a
                        // List of GalleryEntity through the TypeToken's generic type.
                        List<GalleryEntity> data = new Gson().fromJson(response.getString("data"), type);
                        if (data != null) {
                            subscriber.onNext(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void deliverGalleries(List<GalleryEntity> galleryEntities) {
                        // Example: after two refresh() calls page is 3, so these entries are
                        // appended; on page 1 they replace the list.
                        if (page == 1) {
                            galleryAdapter.setGalleryEntities(galleryEntities);
                        } else {
                            galleryAdapter.addGalleryEntities(galleryEntities);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        // onStart runs as soon as subscribe is called, so the indicator is hidden
                        // before parsing finishes.
                        binding.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as a network failure: if refresh() moved page from 2 to 3
                        // and parsing failed, it returns to 2.
                        if (page > 1) page--;
                        ToastUtils.showToast(activity, R.string.list_load_error);
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverGalleries((List<GalleryEntity>) o);
                    }
                });
    }

    @Override
    public void refresh() {
        // Advancing first makes the request ask for the next page, whose result is appended; both
        // error paths undo this step.
        page++;
        requestGalleries();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list, so the tapped entry is read from that list.
        if (galleryAdapter != null && galleryAdapter.getGalleryEntities() != null) {
            Intent intent = new Intent(activity, GalleryDetailActivity.class);
            // Logs a read event carrying the entry's title before opening the detail screen.
            com.analytics.agent.Analytics.onEvent(activity, ActionNames.readGalleryAction, galleryAdapter.getGalleryEntities().get(position).getTitle());
            Bundle bundle = new Bundle();
            // The entity travels as a Serializable extra under the key gallery.
            bundle.putSerializable("gallery", galleryAdapter.getGalleryEntities().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
