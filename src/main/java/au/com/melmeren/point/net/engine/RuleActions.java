/*
 * Static helpers that read facts from a Rule: the first notification or zone check-in/out action
 * among its actions, fields of that zone action with defaults, and the fence/beacon or
 * time-condition filters gathered from its filter tree. Every public method accepts a null rule,
 * null actions or a null filter and then returns null, false, 0, an empty string or an empty set.
 * The private recursive collectors run on the shared INSTANCE.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.filter.impl.BeaconFilter;
import au.com.melmeren.application.model.filter.impl.FenceFilter;
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction;
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction;
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2;
import au.com.melmeren.ruleEngine.model.filter.RuleFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter;
import au.com.melmeren.ruleEngine.model.rule.Rule;

import java.util.HashSet;
import java.util.Set;

public final class RuleActions {

    /**
     * Sole instance; static methods call the private collectors through it.
     */
    public static final RuleActions INSTANCE = new RuleActions();

    /**
     * Returns the first ApplicationNotificationAction in the rule's actions; later matches are not
     * looked at.
     */
    public static ApplicationNotificationAction findApplicationNotificationAction(Rule rule) {
        ApplicationNotificationAction action = null;
        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ApplicationNotificationAction) {
                        action = (ApplicationNotificationAction) ruleAction;
                        break;
                    }
                }
            }
        }
        return action;
    }

    /**
     * Depth-first walk that adds FenceFilter and BeaconFilter nodes and descends into
     * CompositeFilter children; other filters are skipped. The raw Set cast lets a RuleFilter
     * reference be added to the Set<RuleFilter2>.
     */
    private void collectFenceFilters(RuleFilter ruleFilter, Set<RuleFilter2> fenceFilters) {
        if (ruleFilter instanceof FenceFilter) {
            ((Set) fenceFilters).add(ruleFilter);
        } else if (ruleFilter instanceof BeaconFilter) {
            ((Set) fenceFilters).add(ruleFilter);
        }else if (ruleFilter instanceof CompositeFilter) {
            CompositeFilter compositeFilter = (CompositeFilter) ruleFilter;
            for (RuleFilter filter : compositeFilter.getFilters()) {
                INSTANCE.collectFenceFilters(filter, fenceFilters);
            }
        }
    }

    /**
     * Returns a new HashSet, never null; equal filters are stored once by their equals and
     * hashCode. A composite holding one fence filter and one time filter yields a one-element set.
     */
    public static Set<RuleFilter2> getFenceFilters(Rule rule) {
        Set<RuleFilter2> fenceFilters = new HashSet<>();
        if (rule != null) {
            RuleFilter filter = rule.getFilter();
            if (filter != null)
                INSTANCE.collectFenceFilters(filter, fenceFilters);
        }
        return fenceFilters;
    }

    /**
     * Same walk as collectFenceFilters, keeping TimeOfDayRangeFilter and CalendarDateRangeFilter
     * nodes.
     */
    private void collectTimeFilters(RuleFilter ruleFilter, Set<RuleFilter> timeFilters) {
        if (ruleFilter instanceof TimeOfDayRangeFilter) {
            timeFilters.add(ruleFilter);
        }
        else if (ruleFilter instanceof CalendarDateRangeFilter) {
            timeFilters.add(ruleFilter);
        }
        else if (ruleFilter instanceof CompositeFilter) {
            CompositeFilter compositeFilter = (CompositeFilter) ruleFilter;
            for (RuleFilter filter : compositeFilter.getFilters()) {
                INSTANCE.collectTimeFilters(filter, timeFilters);
            }
        }
    }

    /**
     * Returns a new, possibly empty set of the rule's time-condition filters; nesting depth does
     * not matter since composites are descended.
     */
    public static Set<RuleFilter> getTimeFilters(Rule rule) {
        Set<RuleFilter> timeFilters = new HashSet<>();
        if (rule != null) {
            RuleFilter filter = rule.getFilter();
            if (filter != null)
                INSTANCE.collectTimeFilters(filter, timeFilters);
        }
        return timeFilters;
    }

    /**
     * Returns the first ZoneCheckInOutAction or null; the getters below repeat this same
     * first-match search inline.
     */
    public static ZoneCheckInOutAction findZoneCheckInOutAction(Rule rule) {
        ZoneCheckInOutAction action = null;
        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ZoneCheckInOutAction) {
                        action = (ZoneCheckInOutAction) ruleAction;
                        break;
                    }
                }
            }
        }
        return action;
    }


    /**
     * Yields the first zone action's checkOut value, or false when there is no rule, no actions or
     * no such action.
     */
    public static boolean getZoneCheckInOutFlag(Rule rule) {
        boolean flag = false;
        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                ZoneCheckInOutAction action = null;
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ZoneCheckInOutAction) {
                        action = (ZoneCheckInOutAction) ruleAction;
                        break;
                    }
                }
                if (action != null) {
                    flag = action.getCheckOut();
                }
            }
        }
        return flag;
    }

    /**
     * Yields the first zone action's suppression seconds as a double, or 0 when none is found.
     */
    public static double getZoneCheckInOutValue(Rule rule) {
        double suppressionSeconds = 0;

        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                ZoneCheckInOutAction action = null;
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ZoneCheckInOutAction) {
                        action = (ZoneCheckInOutAction) ruleAction;
                        break;
                    }
                }
                if (action != null) {
                    suppressionSeconds = action.getSuppressionSeconds();
                }
            }
        }
        return suppressionSeconds;

    }

    /**
     * Yields the first zone action's zone id, with an empty string in place of a missing action or
     * a null id.
     */
    public static String getZoneCheckInOutLabel(Rule rule) {

        String returnString = "";

        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                ZoneCheckInOutAction action = null;
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ZoneCheckInOutAction) {
                        action = (ZoneCheckInOutAction) ruleAction;
                        break;
                    }
                }
                if (action != null) {
                    String label = action.getZoneId();
                    if(label != null){
                        returnString = label;
                    }
                }
            }
        }
        return returnString;

    }


    /**
     * Yields the first zone action's zone name, using the same empty-string default as
     * getZoneCheckInOutLabel.
     */
    public static String getZoneCheckInOutTag(Rule rule) {

        String returnString = "";

        if (rule != null) {
            Iterable<?> actions = rule.getActions();
            if (actions != null) {
                ZoneCheckInOutAction action = null;
                for (Object ruleAction : actions) {
                    if (ruleAction instanceof ZoneCheckInOutAction) {
                        action = (ZoneCheckInOutAction) ruleAction;
                        break;
                    }
                }
                if (action != null) {
                    String tag = action.getZoneName();
                    if(tag != null){
                        returnString = tag;
                    }
                }
            }
        }
        return returnString;

    }

    /**
     * Private so that INSTANCE is the only object of this class.
     */
    private RuleActions() {}
}
