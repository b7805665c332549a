package unnamed;

import android.os.Handler;

import com.priralor.android.lib.dicoredb.db.StopDetailDao;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.android.activities.RouteSummaryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds every summary field of the activity from activity.stops, then sends message 0 to the
 * handler.
 */
public class RouteSummaryLoader implements Runnable {
    public final RouteSummaryActivity activity;
    public final boolean pickup;
    public final Handler handler;

    public RouteSummaryLoader(RouteSummaryActivity routeSummaryActivity, boolean z, Handler handler) {
        this.activity = routeSummaryActivity;
        this.pickup = z;
        this.handler = handler;
    }

    /**
     * Any exception stops the loop, but the summary is still built from the stops read so far and
     * the handler is still notified.
     */
    @Override
    public void run() {
        RouteSummaryActivity routeSummaryActivity = activity;
        List<Stop> list = routeSummaryActivity.stops;
        boolean isPickup = pickup;
        routeSummaryActivity.categoryValues = new LinkedHashMap<>();
        routeSummaryActivity.exceptionCounts = new LinkedHashMap<>();
        routeSummaryActivity.categoryItems = new LinkedHashMap<>();
        // totalPending is never changed, so it always stands for 0.
        int totalPending = 0;
        routeSummaryActivity.stopTotal = Integer.valueOf(0);
        routeSummaryActivity.stopCompleted = Integer.valueOf(0);
        routeSummaryActivity.stopPending = 0;
        routeSummaryActivity.scrollPosition = 0;
        routeSummaryActivity.stopException = 0;
        routeSummaryActivity.selectedPosition = 0;
        RouteSummaryActivity routeSummaryActivity2 = activity;
        routeSummaryActivity2.categoryGroups.clear();
        try {
            for (Stop positionCount : list) {
                boolean stopIsPickup = activity.isPickupStop(positionCount, true);
                Stop targetStop = positionCount;
                // stopPending goes up for each stop that StopManager2 reports complete.
                if (StopManager2.getInstance().isStopComplete(targetStop, StopManager2.getInstance().isPairedStop(targetStop, activity.getDatabaseHelper()))) {
                    activity.stopPending = activity.stopPending + 1;
                }
                // selectedPosition counts stops of type "01", and scrollPosition counts those that
                // also have status "95".
                if ("01".equals(targetStop.getStopType())) {
                    if ("95".equals(targetStop.getStatus())) {
                        activity.scrollPosition = activity.scrollPosition + 1;
                    }
                    activity.selectedPosition = activity.selectedPosition + 1;
                }
                ArrayList arrayList = new ArrayList();
                // Comments are read for the stop from the list, before a pickup stop is swapped
                // for its target below.
                List<Comment> findCommentsForStopByType = activity.getDatabaseHelper().getCommentDao().findCommentsForStopByType(targetStop, "05");
                if (findCommentsForStopByType != null && findCommentsForStopByType.size() > 0) {
                    for (Comment comment : findCommentsForStopByType) {
                        if (!(comment.getCommentSubType() == null)) {
                            arrayList.add(comment.getCommentSubType());
                        }
                    }
                }
                StopDetailDao stopDetailDao = activity.getDatabaseHelper().getStopDetailDao();
                // For pickup stops, details come from the target stop rather than the listed one.
                if (stopIsPickup) {
                    targetStop = activity.getTargetStop(targetStop, true);
                }
                activity.stopDetails = stopDetailDao.findDetailsForStop(targetStop);
                for (StopDetail stopDetail : activity.stopDetails) {
                    String productCategory = stopDetail.getProductCategory();
                    // Details without a category are grouped under "Others".
                    if (productCategory == null) {
                        productCategory = "Others";
                    }
                    String product = stopDetail.getProduct();
                    RouteSummaryActivity.RouteStopCategory cls = activity.new RouteStopCategory();
                    cls.name = product;
                    cls.total = Integer.valueOf(stopDetail.getQuantity());
                    RouteSummaryActivity routeSummaryActivity3 = activity;
                    // stopCompleted adds up ordered quantities, and stopTotal adds up confirmed
                    // quantities.
                    Integer valueOf = Integer.valueOf(routeSummaryActivity3.stopCompleted.intValue() + stopDetail.getQuantity().intValue());
                    routeSummaryActivity3.stopCompleted = valueOf;
                    // Pickup lines use the pickup confirmed quantity, and other lines use the
                    // confirmed quantity. Missing values count as 0.
                    if (stopIsPickup) {
                        valueOf = stopDetail.getPickupConfirmQty() != null ? Integer.valueOf(stopDetail.getPickupConfirmQty().intValue()) : null;
                    } else {
                        valueOf = stopDetail.getConfirmedQty();
                    }
                    if (valueOf != null) {
                        cls.count = valueOf;
                        RouteSummaryActivity routeSummaryActivity4 = activity;
                        routeSummaryActivity4.stopTotal = Integer.valueOf(routeSummaryActivity4.stopTotal.intValue() + valueOf.intValue());
                    } else {
                        cls.count = totalPending;
                    }
                    cls.description = stopDetail.getQuantityUOM();
                    String exceptionReasonCode = stopIsPickup ? stopDetail.getPickupExceptionReasonCode() : stopDetail.getExceptionReasonCode();
                    // A line gets exception labels when it has its own reason code or its stop has
                    // any "05" comment with a subtype.
                    if (AndroidUtility.isNotBlank(exceptionReasonCode) || arrayList.size() > 0) {
                        ArrayList arrayList2 = new ArrayList();
                        ArrayList arrayList3 = new ArrayList();
                        // Absolute gap between confirmed and ordered quantity, for example total
                        // 10 and count 7 gives 3.
                        Integer valueOf2 = cls.count.intValue() > cls.total.intValue() ? Integer.valueOf(cls.count.intValue() - cls.total.intValue()) : Integer.valueOf(cls.total.intValue() - cls.count.intValue());
                        // With stop comments, the line reason is counted if present, and a
                        // stop-level entry is always counted too.
                        if (arrayList.size() > 0) {
                            if (exceptionReasonCode != null) {
                                String findReasonValue = activity.findReasonValue(exceptionReasonCode);
                                arrayList2.add(findReasonValue);
                                arrayList3.add(valueOf2);
                                if (activity.exceptionCounts.containsKey(findReasonValue)) {
                                    Integer valueOf3 = Integer.valueOf(activity.exceptionCounts.get(findReasonValue).intValue() + valueOf2.intValue());
                                    activity.exceptionCounts.put(findReasonValue, valueOf3);
                                } else {
                                    activity.exceptionCounts.put(findReasonValue, valueOf2);
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            // Only the first comment subtype is used. The last reason code
                            // matching it, ignoring case, supplies the text, or an empty string if
                            // none matches.
                            String str3 = (String) arrayList.get(0);
                            Iterator it = activity.stopReasonCodes.iterator();
                            String str4 = "";
                            while (it.hasNext()) {
                                ReasonCode reasonCode = (ReasonCode) it.next();
                                if (reasonCode.getCode() != null && str3.equalsIgnoreCase(reasonCode.getCode())) {
                                    str4 = reasonCode.getCodeValue();
                                }
                            }
                            sb.append(str4).append(":StopLevel");
                            String sb2 = sb.toString();
                            if (activity.exceptionCounts.containsKey(sb2)) {
                                Integer valueOf4 = Integer.valueOf(activity.exceptionCounts.get(sb2).intValue() + valueOf2.intValue());
                                activity.exceptionCounts.put(sb2, valueOf4);
                            } else {
                                activity.exceptionCounts.put(sb2, valueOf2);
                            }
                            arrayList2.add(sb2);
                        } else {
                            // Reached only with a non-blank reason code, since there are no stop
                            // comments here.
                            String findReasonValue2 = activity.findReasonValue(exceptionReasonCode);
                            if (activity.exceptionCounts.containsKey(findReasonValue2)) {
                                Integer valueOf5 = Integer.valueOf(activity.exceptionCounts.get(findReasonValue2).intValue() + valueOf2.intValue());
                                activity.exceptionCounts.put(findReasonValue2, valueOf5);
                            } else {
                                activity.exceptionCounts.put(findReasonValue2, valueOf2);
                            }
                            arrayList2.add(findReasonValue2);
                        }
                        arrayList3.add(valueOf2);
                        cls.valueLabels = arrayList2;
                        cls.valueCounts = arrayList3;
                    }
                    // A fresh map receives every earlier product of the category before being
                    // stored, so the products keep their order.
                    LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> hashMap2 = new LinkedHashMap<>();
                    if (activity.categoryItems.containsKey(productCategory)) {
                        LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> hashMap3 = activity.categoryItems.get(productCategory);
                        if (hashMap3.containsKey(product)) {
                            // Repeated products are merged into a new entry. Counts and totals add
                            // up, labels are appended after the earlier ones, and the newest
                            // description is kept. For example, 3 of 5 plus 4 of 4 gives 7 of 9.
                            RouteSummaryActivity.RouteStopCategory cls2 = activity.new RouteStopCategory();
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList<Integer> arrayList5 = new ArrayList<>();
                            if (hashMap3.get(product).valueLabels != null) {
                                arrayList4.addAll(hashMap3.get(product).valueLabels);
                                arrayList5.addAll(hashMap3.get(product).valueCounts);
                            }
                            if (cls.valueLabels != null) {
                                arrayList4.addAll(cls.valueLabels);
                                arrayList5.addAll(cls.valueCounts);
                            }
                            cls2.name = product;
                            if (cls.count != null) {
                                if (hashMap3.get(product).count != null) {
                                    cls2.count = Integer.valueOf(cls.count.intValue() + hashMap3.get(product).count.intValue());
                                } else {
                                    cls2.count = cls.count;
                                }
                            } else if (hashMap3.get(product).count != null) {
                                cls2.count = hashMap3.get(product).count;
                            } else {
                                cls2.count = totalPending;
                            }
                            cls2.total = Integer.valueOf(cls.total.intValue() + hashMap3.get(product).total.intValue());
                            cls2.valueLabels = arrayList4;
                            cls2.valueCounts = arrayList5;
                            cls2.description = cls.description;
                            hashMap3.put(product, cls2);
                        } else {
                            hashMap3.put(product, cls);
                        }
                        hashMap2.putAll(hashMap3);
                    } else {
                        hashMap2.put(product, cls);
                    }
                    activity.categoryItems.put(productCategory, hashMap2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filters are set to every category only on the first load. Later runs keep the existing
        // lists.
        if (activity.firstLoad) {
            activity.exceptionFilters = new ArrayList(activity.categoryItems.keySet());
            activity.filterValues = new ArrayList(activity.categoryItems.keySet());
        }
        Iterator<Map.Entry<String, LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory>>> it2 = activity.categoryItems.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory>> categoryEntry = it2.next();
            LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> value = categoryEntry.getValue();
            // Both sums restart at 0 for each category.
            activity.pendingCount = totalPending;
            activity.completedCount = totalPending;
            ArrayList arrayList6 = new ArrayList();
            for (Map.Entry<String, RouteSummaryActivity.RouteStopCategory> entry : value.entrySet()) {
                RouteSummaryActivity routeSummaryActivity5 = activity;
                routeSummaryActivity5.completedCount = routeSummaryActivity5.completedCount + entry.getValue().total.intValue();
                RouteSummaryActivity routeSummaryActivity6 = activity;
                routeSummaryActivity6.pendingCount = routeSummaryActivity6.pendingCount + entry.getValue().count.intValue();
                // Pickup groups list only lines that have exception labels. Other groups list
                // every line.
                if (!isPickup) {
                    arrayList6.add(entry.getValue());
                } else if (!(entry.getValue().valueLabels == null) && entry.getValue().valueLabels.size() > 0) {
                    arrayList6.add(entry.getValue());
                }
            }
            RouteSummaryActivity routeSummaryActivity7 = activity;
            // Categories that are filtered out get an empty group but still get their count text.
            RouteSummaryActivity.RouteCategoryGroup cls3 = routeSummaryActivity7.filterValues.contains(categoryEntry.getKey()) ? routeSummaryActivity7.new RouteCategoryGroup(arrayList6) : routeSummaryActivity7.new RouteCategoryGroup(new ArrayList());
            cls3.categoryName = categoryEntry.getKey();
            RouteSummaryActivity routeSummaryActivity8 = activity;
            routeSummaryActivity8.categoryGroups.add(cls3);
            // Stored as confirmed over ordered, for example "7/9".
            routeSummaryActivity8.categoryValues.put(categoryEntry.getKey(), activity.pendingCount + "/" + activity.completedCount);
        }
        RouteSummaryActivity routeSummaryActivity9 = activity;
        routeSummaryActivity9.stopException = list.size();
        // Sent last, so the receiver sees all fields already filled.
        handler.sendEmptyMessage(0);
    }
}
