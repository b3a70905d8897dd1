/*
 * Shows a paged grid of news items: once the view exists it requests page 1 by HTTP POST through
 * Volley, parses the JSON reply on an IO thread with RxJava and Gson, and fills a NewsAdapter on
 * the main thread. The adapter calls onLoadMore, which advances the shared page counter and
 * requests the next page; page 1 replaces the adapter's list while later pages append. Failures
 * step the counter back and show a toast. Tapping an item logs an analytics event and opens
 * NewsActivity with the tapped NewsEntity in the extras.
 */
package com.mitano.chinamilitary.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.analytics.agent.Analytics;
import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.R;
import com.mitano.chinamilitary.config.ActionNames;
import com.mitano.chinamilitary.activity.NewsActivity;
import com.mitano.chinamilitary.adapter.NewsAdapter;
import com.mitano.chinamilitary.bean.NewsEntity;
import com.mitano.chinamilitary.net.JsonObjectRequest;
import com.mitano.chinamilitary.databinding.FragmentNewsBinding;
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

public class NewsFragment extends TrackedFragment implements AdapterView.OnItemClickListener{

    /**
     * Assigned in onCreateView and read by the request callbacks to hide the progress view.
     */
    FragmentNewsBinding binding;

    NewsAdapter adapter;
    /**
     * Page being requested, 1-based; shared by onLoadMore, loadNews and both result handlers, and
     * the value 1 selects replace over append.
     */
    int page=1;
    /**
     * Taken from getActivity() in onCreate and used for the adapter, toasts, analytics and the
     * Intent.
     */
    private Context context;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding= FragmentNewsBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        GridView newsGrid=view.findViewById(R.id.news_grid);

        newsGrid.setOnItemClickListener(this);
        // onLoadMore is declared below but, as an instance initializer, is set at construction,
        // well before onViewCreated hands it to the adapter.
        adapter =new NewsAdapter(context,onLoadMore);
        newsGrid.setAdapter(adapter);

        // Reset to 1 so a recreated view starts from the first page and its reply replaces rather
        // than appends.
        page=1;
        loadNews();
    }

    /**
     * Each call bumps page before loading: with page 1 shown, one call requests page 2, and if
     * that fails the error paths return it to 1.
     */
    public Refreshable onLoadMore=new Refreshable() {
        @Override
        public void refresh() {
            page++;
            loadNews();
        }
    };



    /**
     * Builds form parameters from the current page with a fixed page size of 20 and queues a POST;
     * a reply goes to parseNews.
     */
    final void loadNews(){

        Map<String,String> params=new HashMap<>();
        params.put("processID","getNewsList");
        params.put("type","1");
        params.put("page",String.valueOf(page));
        params.put("pageSize","20");
        params.put("Filter","0");

        JsonObjectRequest request=new JsonObjectRequest(
                Request.Method.POST,
                "http://admin.newsapp.example/News/NewsServlet.do",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseNews(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        binding.progress.setVisibility(View.GONE);
                        // onLoadMore advanced the page before this request: step back so that the
                        // next load-more asks for the same page again.
                        if (page>1) page--;
                        ToastUtils.showToast(context, R.string.list_load_error);
                    }
                },
                params
        );

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they may touch views and page directly.
        AppController.getInstance().addRequest(request);
    }

    /**
     * The emitter sends the list only when status equals "success"; a missing field or malformed
     * data makes getString or Gson throw, which is printed and passed to onError.
     */
    public void parseNews(final JSONObject jsonData) {
        Observable.create(new OnSubscribe() {
            public void call(Object subscriber) {
                // Casts the raw subscriber to the typed one that emit expects.
                emit((Subscriber) subscriber);
            }

            public void emit(Subscriber<? super List<NewsEntity>> subscriber) {
                try{
                    if("success".equals(jsonData.getString("status"))){
                        Type type=new TypeToken<List<NewsEntity>>(){}.getType();
                        List<NewsEntity> newsList =new Gson().fromJson(jsonData.getString("data"),type);
                        subscriber.onNext(newsList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void applyNews(List<NewsEntity> list){
                        // Page 1 replaces the list, so a reload drops old items; any later page
                        // appends to what is shown.
                        if (page==1) adapter.setNewsBeans(list);
                        else adapter.addNewsBeans(list);
                    }
                    public void onCompleted() {}
                    // onStart runs when subscribe is called on the main thread, before parsing
                    // begins, so the progress view hides once any reply has arrived.
                    public void onStart() {
                        super.onStart();
                        binding.progress.setVisibility(View.GONE);
                    }
                    public void onNext(Object news) {
                        applyNews((List<NewsEntity>) news);
                    }
                    public void onError(Throwable ex) {
                        // Same rollback as the network error path, here for a reply that failed to
                        // parse.
                        if (page>1) page--;
                        ToastUtils.showToast(context, R.string.list_load_error);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(context, NewsActivity.class);
        // Proceeds only when the adapter and its list exist; position indexes that list directly.
        if (adapter!=null&&adapter.getNewsBeans()!=null){
            // Logs the read event with the item's title before opening it.
            Analytics.onEvent(context,ActionNames.readNewsAction,adapter.getNewsBeans().get(position).getTitle());
            Bundle bundle=new Bundle();
            // The whole NewsEntity goes under the key "news"; changing the key means changing
            // whatever reads it.
            bundle.putSerializable("news",adapter.getNewsBeans().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
