/*
 * Turns pages in step with a playback timeline: setData loads time breakpoints in sorted order,
 * and each progress or seek report picks the page offset from pageIndex whose time interval
 * contains it.
 */
package com.dorlavio.core.foxitpep.view;

import com.zaltero.sdk.PDFViewCtrl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据进度和seek定位所在页
 */
public class TurnPageImpl {
    public int pageIndex;
    public PDFViewCtrl pdfViewCtrl;

    public LinkedList<Integer> points;
    public int lastTime = 0,currentPoint = 0, currentIndex = 0;

    public TurnPageImpl(int pageIndex,PDFViewCtrl pdfViewCtrl) {
        this.pageIndex = pageIndex;
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void gotoPage(int offset){
        int index = pageIndex + offset;
        // currentIndex holds the last absolute page requested; repeating it, including 0 just
        // after setData, makes no call.
        if (currentIndex == index){
             return;
        }
        pdfViewCtrl.gotoPage(index);
        currentIndex = index;
    }

    public void onProgressOrSeek(int progress) {
        // With points [10, 20, 30], progress 4 (time 5) gives offset 0, progress 15 gives offset
        // 1, and progress 29 (time 30) reaches the last point and gives offset 3.
        int time = progress + 1;

        if (points != null && points.size() > 0 && pdfViewCtrl != null) {
            if (time < points.get(0)){
                gotoPage(0);
                return;
            }
            for (int index = 0; index < points.size(); index++) {
                boolean isLast = index == points.size() - 1;
                boolean lowerThanList = time >= points.get(index);
                if (isLast) {
                    if (lowerThanList)
                        gotoPage(index + 1);
                    return;
                }
                if (time >= points.get(index) && time < points.get(index + 1)) {
                    gotoPage(index + 1);
                    return;
                }
            }
        }
    }

    public void release(){
        if (points != null) {
            points.clear();
        }
        // Once points is null, onProgressOrSeek does nothing until setData is called again.
        points = null;
    }

    public void setData(List<Integer> list) {
        lastTime = 0;
        currentPoint = 0;
        currentIndex = 0;

        // Sorts the caller's list in place before copying it, and the interval search relies on
        // that order.
        Collections.sort(list);

        points = new LinkedList<>();
        points.addAll(list);
    }

}
