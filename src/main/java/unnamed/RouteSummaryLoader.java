/*
 * Rebuilds the route summary held by RouteSummaryActivity from its stops list and then messages
 * the handler. The details of every stop are grouped into categoryItems, which maps each product
 * category to a map from product to RouteStopCategory, and entries for the same product across
 * stops are merged. exceptionCounts sums, per reason, the gap between loaded and confirmed
 * quantities. After the loop, each category becomes a RouteCategoryGroup in categoryGroups and a
 * "count/total" string in categoryValues. The run writes straight into the activity's fields after
 * resetting them, so those fields are complete only once message 0 is sent.
 */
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

public class RouteSummaryLoader implements Runnable {
    public final RouteSummaryActivity activity;
    /**
     * Decides which products become group items after the loop; the pickup choice for each stop
     * comes from isPickupStop instead.
     */
    public final boolean pickup;
    public final Handler handler;

    public RouteSummaryLoader(RouteSummaryActivity routeSummaryActivity, boolean pickup, Handler handler) {
        this.activity = routeSummaryActivity;
        this.pickup = pickup;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<Stop> list = activity.stops;
        // Fresh LinkedHashMaps keep categories, products and reasons in first-seen order, which is
        // also the order in which the groups are built.
        activity.categoryValues = new LinkedHashMap<>();
        activity.exceptionCounts = new LinkedHashMap<>();
        activity.categoryItems = new LinkedHashMap<>();
        // Never changes, so it acts as zero: the count of a product without a confirmed quantity,
        // and the starting value of the per-category sums.
        int totalPending = 0;
        activity.stopTotal = Integer.valueOf(0);
        activity.stopCompleted = Integer.valueOf(0);
        activity.stopPending = 0;
        activity.scrollPosition = 0;
        activity.stopException = 0;
        activity.selectedPosition = 0;
        // Emptied in place rather than replaced, so any holder of this list sees the new groups.
        activity.categoryGroups.clear();
        try {
            for (Stop stop : list) {
                boolean stopIsPickup = activity.isPickupStop(stop, true);
                Stop targetStop = stop;
                // stopPending counts the stops that StopManager2 reports complete, given whether
                // the stop is paired.
                if (StopManager2.getInstance().isStopComplete(targetStop, StopManager2.getInstance().isPairedStop(targetStop, activity.getDatabaseHelper()))) {
                    activity.stopPending = activity.stopPending + 1;
                }
                // selectedPosition counts stops of type "01", and scrollPosition counts those of
                // them whose status is "95".
                if ("01".equals(targetStop.getStopType())) {
                    if ("95".equals(targetStop.getStatus())) {
                        activity.scrollPosition = activity.scrollPosition + 1;
                    }
                    activity.selectedPosition = activity.selectedPosition + 1;
                }
                ArrayList commentSubTypes = new ArrayList();
                // Comments are read for the stop as listed, before a pickup stop is swapped for
                // its target stop below; later code uses only the first non-null sub-type.
                List<Comment> exceptionComments = activity.getDatabaseHelper().getCommentDao().findCommentsForStopByType(targetStop, "05");
                if (exceptionComments != null && exceptionComments.size() > 0) {
                    for (Comment comment : exceptionComments) {
                        if (!(comment.getCommentSubType() == null)) {
                            commentSubTypes.add(comment.getCommentSubType());
                        }
                    }
                }
                StopDetailDao stopDetailDao = activity.getDatabaseHelper().getStopDetailDao();
                if (stopIsPickup) {
                    // For a pickup stop, the details are loaded from the stop that getTargetStop
                    // returns.
                    targetStop = activity.getTargetStop(targetStop, true);
                }
                // Overwritten for every stop, so after the loop it holds the details of the last
                // stop handled.
                activity.stopDetails = stopDetailDao.findDetailsForStop(targetStop);
                for (StopDetail stopDetail : activity.stopDetails) {
                    String productCategory = stopDetail.getProductCategory();
                    if (productCategory == null) {
                        productCategory = "Others";
                    }
                    String product = stopDetail.getProduct();
                    RouteSummaryActivity.RouteStopCategory category = activity.new RouteStopCategory();
                    category.name = product;
                    // total is the loaded quantity. stopCompleted sums it over all details, while
                    // stopTotal sums confirmed quantities. A null quantity throws here and ends
                    // the loop through the catch.
                    category.total = Integer.valueOf(stopDetail.getQuantity());
                    activity.stopCompleted = Integer.valueOf(activity.stopCompleted.intValue() + stopDetail.getQuantity().intValue());
                    Integer confirmedQty;
                    // Pickup stops use the pickup confirmed quantity and reason code, and other
                    // stops use the delivery ones. A null quantity leaves count at 0 and adds
                    // nothing to stopTotal.
                    if (stopIsPickup) {
                        confirmedQty = stopDetail.getPickupConfirmQty() != null ? Integer.valueOf(stopDetail.getPickupConfirmQty().intValue()) : null;
                    } else {
                        confirmedQty = stopDetail.getConfirmedQty();
                    }
                    if (confirmedQty != null) {
                        category.count = confirmedQty;
                        activity.stopTotal = Integer.valueOf(activity.stopTotal.intValue() + confirmedQty.intValue());
                    } else {
                        category.count = totalPending;
                    }
                    category.description = stopDetail.getQuantityUOM();
                    String exceptionReasonCode = stopIsPickup ? stopDetail.getPickupExceptionReasonCode() : stopDetail.getExceptionReasonCode();
                    // A detail gets exception labels when it has a reason code or its stop has any
                    // typed comment.
                    if (AndroidUtility.isNotBlank(exceptionReasonCode) || commentSubTypes.size() > 0) {
                        ArrayList valueLabels = new ArrayList();
                        ArrayList valueCounts = new ArrayList();
                        // Absolute difference between confirmed and loaded quantity: total 10 with
                        // count 7 gives 3, and so does count 10 with total 7.
                        Integer quantityGap = category.count.intValue() > category.total.intValue() ? Integer.valueOf(category.count.intValue() - category.total.intValue()) : Integer.valueOf(category.total.intValue() - category.count.intValue());
                        if (commentSubTypes.size() > 0) {
                            // With a stop comment present, the detail's own reason, if any, is
                            // labelled first and its gap counted, and the stop-level label
                            // follows. This gives labels [reason, stop-level] with counts [gap,
                            // gap].
                            if (exceptionReasonCode != null) {
                                String reasonText = activity.findReasonValue(exceptionReasonCode);
                                valueLabels.add(reasonText);
                                valueCounts.add(quantityGap);
                                if (activity.exceptionCounts.containsKey(reasonText)) {
                                    activity.exceptionCounts.put(reasonText, Integer.valueOf(activity.exceptionCounts.get(reasonText).intValue() + quantityGap.intValue()));
                                } else {
                                    activity.exceptionCounts.put(reasonText, quantityGap);
                                }
                            }
                            StringBuilder sb = new StringBuilder();
                            String commentSubType = (String) commentSubTypes.get(0);
                            // The last reason code matching the first comment sub-type, ignoring
                            // case, supplies the text; with no match, the key is just
                            // ":StopLevel".
                            Iterator it = activity.stopReasonCodes.iterator();
                            String stopReasonText = "";
                            while (it.hasNext()) {
                                ReasonCode reasonCode = (ReasonCode) it.next();
                                if (reasonCode.getCode() != null && commentSubType.equalsIgnoreCase(reasonCode.getCode())) {
                                    stopReasonText = reasonCode.getCodeValue();
                                }
                            }
                            sb.append(stopReasonText).append(":StopLevel");
                            String stopLevelKey = sb.toString();
                            // The stop-level key gains the gap of every detail of the stop, so two
                            // details with gaps 3 and 1 add 4.
                            if (activity.exceptionCounts.containsKey(stopLevelKey)) {
                                activity.exceptionCounts.put(stopLevelKey, Integer.valueOf(activity.exceptionCounts.get(stopLevelKey).intValue() + quantityGap.intValue()));
                            } else {
                                activity.exceptionCounts.put(stopLevelKey, quantityGap);
                            }
                            valueLabels.add(stopLevelKey);
                        } else {
                            String reasonText = activity.findReasonValue(exceptionReasonCode);
                            if (activity.exceptionCounts.containsKey(reasonText)) {
                                activity.exceptionCounts.put(reasonText, Integer.valueOf(activity.exceptionCounts.get(reasonText).intValue() + quantityGap.intValue()));
                            } else {
                                activity.exceptionCounts.put(reasonText, quantityGap);
                            }
                            valueLabels.add(reasonText);
                        }
                        // One count is added here for the stop-level or reason label, which keeps
                        // valueCounts aligned with valueLabels by index.
                        valueCounts.add(quantityGap);
                        category.valueLabels = valueLabels;
                        category.valueCounts = valueCounts;
                    }
                    LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> categoryProducts = new LinkedHashMap<>();
                    // A product already seen in this category is merged: labels and counts are
                    // concatenated with the earlier ones first, count and total are summed, and
                    // the newer unit description wins. For example, totals 5 and 2 with counts 3
                    // and 2 give total 7 and count 5.
                    if (activity.categoryItems.containsKey(productCategory)) {
                        LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> earlierProducts = activity.categoryItems.get(productCategory);
                        if (earlierProducts.containsKey(product)) {
                            RouteSummaryActivity.RouteStopCategory merged = activity.new RouteStopCategory();
                            ArrayList mergedLabels = new ArrayList();
                            ArrayList<Integer> mergedCounts = new ArrayList<>();
                            if (earlierProducts.get(product).valueLabels != null) {
                                mergedLabels.addAll(earlierProducts.get(product).valueLabels);
                                mergedCounts.addAll(earlierProducts.get(product).valueCounts);
                            }
                            if (category.valueLabels != null) {
                                mergedLabels.addAll(category.valueLabels);
                                mergedCounts.addAll(category.valueCounts);
                            }
                            merged.name = product;
                            if (category.count != null) {
                                if (earlierProducts.get(product).count != null) {
                                    merged.count = Integer.valueOf(category.count.intValue() + earlierProducts.get(product).count.intValue());
                                } else {
                                    merged.count = category.count;
                                }
                            } else if (earlierProducts.get(product).count != null) {
                                merged.count = earlierProducts.get(product).count;
                            } else {
                                merged.count = totalPending;
                            }
                            merged.total = Integer.valueOf(category.total.intValue() + earlierProducts.get(product).total.intValue());
                            merged.valueLabels = mergedLabels;
                            merged.valueCounts = mergedCounts;
                            merged.description = category.description;
                            earlierProducts.put(product, merged);
                        } else {
                            earlierProducts.put(product, category);
                        }
                        // The category's map is copied into a new LinkedHashMap that replaces it,
                        // keeping the earlier insertion order.
                        categoryProducts.putAll(earlierProducts);
                    } else {
                        categoryProducts.put(product, category);
                    }
                    activity.categoryItems.put(productCategory, categoryProducts);
                }
            }
        } catch (Exception e) {
            // Any exception ends the stop loop early, but the summary is still built from what was
            // gathered and the handler is still messaged.
            e.printStackTrace();
        }
        // Only the first load sets both filter lists to all category names; later runs keep
        // filterValues, so newly seen categories get empty groups.
        if (activity.firstLoad) {
            activity.exceptionFilters = new ArrayList(activity.categoryItems.keySet());
            activity.filterValues = new ArrayList(activity.categoryItems.keySet());
        }
        Iterator<Map.Entry<String, LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory>>> categoryIterator = activity.categoryItems.entrySet().iterator();
        while (categoryIterator.hasNext()) {
            Map.Entry<String, LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory>> categoryEntry = categoryIterator.next();
            LinkedHashMap<String, RouteSummaryActivity.RouteStopCategory> products = categoryEntry.getValue();
            // Both sums restart at zero for each category. completedCount adds the totals and
            // pendingCount adds the counts, giving for example "5/7" in categoryValues.
            activity.pendingCount = totalPending;
            activity.completedCount = totalPending;
            ArrayList groupItems = new ArrayList();
            for (Map.Entry<String, RouteSummaryActivity.RouteStopCategory> entry : products.entrySet()) {
                activity.completedCount = activity.completedCount + entry.getValue().total.intValue();
                activity.pendingCount = activity.pendingCount + entry.getValue().count.intValue();
                // The non-pickup summary lists every product; the pickup summary lists only
                // products that carry exception labels.
                if (!pickup) {
                    groupItems.add(entry.getValue());
                } else if (!(entry.getValue().valueLabels == null) && entry.getValue().valueLabels.size() > 0) {
                    groupItems.add(entry.getValue());
                }
            }
            // Categories missing from filterValues still get a group and a categoryValues entry,
            // but the group has no items.
            RouteSummaryActivity.RouteCategoryGroup group = activity.filterValues.contains(categoryEntry.getKey()) ? activity.new RouteCategoryGroup(groupItems) : activity.new RouteCategoryGroup(new ArrayList());
            group.categoryName = categoryEntry.getKey();
            activity.categoryGroups.add(group);
            activity.categoryValues.put(categoryEntry.getKey(), activity.pendingCount + "/" + activity.completedCount);
        }
        // Ends up as the number of stops, whatever happened in the loop.
        activity.stopException = list.size();
        // Sent last, after every field above is set.
        handler.sendEmptyMessage(0);
    }
}
