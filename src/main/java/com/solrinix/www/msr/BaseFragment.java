/*
 * Base fragment for the app's pages. onCreateView inflates the layout id returned by setView,
 * binds views with ButterKnife, then calls initView and initData in that order and returns the
 * cached root. onDestroy releases the bindings. Request queues come from the same static map
 * BaseActivity uses.
 */
package com.solrinix.www.msr;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

public abstract class BaseFragment extends Fragment{
    public View rootView;//缓存父布局
    Unbinder unbinder;
    protected abstract int setView();
    protected abstract void initData();
    protected abstract void initView();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params from XML are not
        // resolved against the container.
        rootView=inflater.inflate(setView(),null);//绑定布局
        unbinder=ButterKnife.bind(this,rootView);//绑定控件
        initView();
        initData();
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //创建一份 nohttp队列
    public static RequestQueue getRequestQueue(Context c) {
        if(BaseActivity.map_NohttpQueue.get(c)==null){
            // Same lazy rule as BaseActivity, but with argument 12. An existing entry for the
            // Context is returned unchanged.
            BaseActivity.map_NohttpQueue.put(c,NoHttp.newRequestQueue(12));
            return BaseActivity.map_NohttpQueue.get(c);
        } else {
            return BaseActivity.map_NohttpQueue.get(c);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // This depends on onCreateView having run, since unbinder is assigned only there.
        unbinder.unbind();
    }
}
