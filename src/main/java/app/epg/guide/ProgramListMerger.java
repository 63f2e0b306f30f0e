/*
 * Rx function joining two channel lists into a new list sorted with ChannelComparator; neither
 * input list is changed.
 */
package app.epg.guide;

import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProgramListMerger implements rx.functions.Func2 {
    public static final ProgramListMerger INSTANCE = new ProgramListMerger();

    @Override
    public final Object call(Object obj, Object obj2) {
        List list = (List) obj;
        List list2 = (List) obj2;
        String str = EpgManager.TAG;
        List arrayList = new ArrayList();
        if (StringUtils.isNotEmpty(list)) {
            arrayList.addAll(list);
        }
        if (StringUtils.isNotEmpty(list2)) {
            for (ChannelItem channel : (List<ChannelItem>) list2) {
                // Only the second list is checked against what is already collected, so duplicates
                // within the first list stay; for example, [a, a] and [a, b] give [a, a, b] before
                // sorting.
                if (!arrayList.contains(channel)) {
                    arrayList.add(channel);
                }
            }
        }
        Collections.sort(arrayList, new ChannelComparator());
        return arrayList;
    }
}
