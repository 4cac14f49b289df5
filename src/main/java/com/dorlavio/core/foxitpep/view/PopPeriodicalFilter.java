/*
 * Shows a full-width popup with a horizontal row of year strings and relays the picked year
 * outward. The constructor stores the year list and the current year, configures the window,
 * inflates the view, then builds the adapter with the current year. The adapter's listener
 * forwards each click to the listener set through setOnBookFilterItemClickListener.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.PeriodicalFilterAdapter;
import com.dorlavio.core.foxitpep.model.ContentBean;

import java.util.List;

public class PopPeriodicalFilter extends PopupWindow {
    public Context context;
    public View contentView;
    public RecyclerView rvYears;
    public PeriodicalFilterAdapter periodicalFilterAdapter;
    public PeriodicalFilterAdapter.OnItemClickListener onBookFilterItemClickListener;
    public List<String> yearList;
    public String yearStr="";

    public PopPeriodicalFilter(Context context,List<String> yearList,String yearStr) {
        super(context);
        this.context=context;
        this.yearList=yearList;
        this.yearStr=yearStr;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // An empty BitmapDrawable draws nothing but gives the window a non-null background, which
        // PopupWindow uses when dismissing on outside touches.
        setBackgroundDrawable(new BitmapDrawable());
        // initView must run before initData, which sets the adapter on rvYears created there.
        initView();
        initData();
    }

    private void initData() {
        periodicalFilterAdapter=new PeriodicalFilterAdapter(context,yearStr,yearList);
        rvYears.setAdapter(periodicalFilterAdapter);
        // The wrapper reads onBookFilterItemClickListener at click time, so the outer listener may
        // be set after construction; clicks before that are dropped.
        periodicalFilterAdapter.listener=new PeriodicalFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String year) {
                if (onBookFilterItemClickListener!=null){
                    onBookFilterItemClickListener.onItemClick(year);
                }
            }
        };

    }

    private ContentBean initFirstSelect(){
        ContentBean tag=new ContentBean("","全部");
        tag.isSelect=true;
        return tag;
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_periodical_filter, null, false);
        this.setContentView(contentView);
        rvYears=contentView.findViewById(R.id.rv_publish);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
        rvYears.setLayoutManager(layoutManager);
    }

    public void setOnBookFilterItemClickListener(PeriodicalFilterAdapter.OnItemClickListener onItemClickListener){
        this.onBookFilterItemClickListener=onItemClickListener;
    }
}
