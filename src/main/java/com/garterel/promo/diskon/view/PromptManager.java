/*
 * Chooses one prompt from a set to attach, by priority, and waits while any prompt is still
 * loading. A start on the main thread tries once. If that attaches nothing while a prompt is
 * unfinished or being retried, the manager joins a static registry. The prompts' load completions
 * call retryWaitingManagers, which tries every registered manager again and drops the ones that
 * finish.
 */
package com.garterel.promo.diskon.view;

import android.content.Context;

import com.garterel.promo.diskon.util.ThreadUtil;

import java.util.HashSet;
import java.util.Set;

public class PromptManager {
    public enum PromptType {
        /**
         * A larger number wins; among these types UPDATE ranks first and GRADE last.
         */
        GRADE(128),
        SHARE(512),
        GENDER(580),
        COIN(600),
        LOGIN(624),
        SHARE_SUCCESS(700),
        UPDATE(1024);

        private int priority;

        PromptType(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    private Set<BasePrompt> prompts;
    // 0: direct start; 1: priority start
    private int mode;
    private boolean started;
    /**
     * This holds managers whose start attached nothing while a prompt was still loading; each waits
     * here until a retry from retryWaitingManagers attaches a prompt or finds none left to wait for.
     */
    private static Set<PromptManager> registry;

    static {
        registry = new HashSet<>();
    }

    /**
     * Initializes all prompts' state. Specifically, some prompts loads data from shared pref.
     * @param context the context.
     */
    public static void initAll(Context context) {
        LoginPromptDialog.loadPromptState(context);
        GenderPrompt.preload(context);
        GradePrompt.preload(context);
        ShareReminderDialog.initState(context);
        UpdateDialog.initState(context);
        CoinPrompt.preload(context);
        ShareSuccessDialog.initState(context);
    }

    public PromptManager() {
        prompts = new HashSet<>();
        started = false;
    }

    public static void retryWaitingManagers() {
        Set<PromptManager> managers = new HashSet<>();
        for (PromptManager pm : registry) {
            // Managers are collected and removed after the loop, because removing them while
            // iterating over the set would break the iteration.
            if (pm.dispatchByMode()) {
                managers.add(pm);
            }
        }

        registry.removeAll(managers);
    }

    private boolean dispatchByMode() {
        switch(mode) {
            case 0:
                return showHighestEligible();
            case 1:
                return showHighestPriority();
            default:
                break;
        }

        return false;
    }

    public PromptManager addPrompt(BasePrompt prompt) {
        prompts.add(prompt);
        return this;
    }

    public void startImmediate() {
        ThreadUtil.assertMainThread();

        mode = 0;
        // The mode changes even when already started, so later retries use the last mode
        // requested.
        if (started) {
            return;
        }

        started = true;
        if (!showHighestEligible()) {
            registry.add(this);
        }
    }

    public void startByPriority() {
        ThreadUtil.assertMainThread();

        mode = 1;
        if (started) {
            return;
        }

        started = true;
        if (!showHighestPriority()) {
            registry.add(this);
        }
    }

    private boolean showHighestPriority() {
        BasePrompt highest = null;
        boolean waiting = false;
        for (BasePrompt prompt : prompts) {
            // Any prompt still loading aborts the whole pass, even if a ready prompt of higher
            // priority is in the set.
            if (!prompt.isLoadFinished()) {
                return false;
            }

            // A loaded but not ready prompt gets a counted tryShow (at most 3), which in the
            // prompts here also restarts preload; the manager waits only while one is restarted.
            if (!prompt.isReady()) {
                waiting |= prompt.getShowCount() < 3;
                prompt.tryShow();
                continue;
            }

            // This mode ignores shouldShow: the ready prompt with the highest priority is attached
            // regardless.
            if (highest == null || prompt.getType().getPriority() > highest.getType().getPriority()) {
                highest = prompt;
            }
        }
        if (highest != null) {
            highest.attachView();
            return true;
        }

        // True ends the waiting once every not-ready prompt has used its 3 tries. Example: a count
        // of 2 sets waiting, then tryShow raises it to 3, so the next pass no longer waits.
        return !waiting;
    }

    private boolean showHighestEligible() {
        BasePrompt chosen = null;
        boolean waiting = false;
        for (BasePrompt prompt : prompts) {
            if (!prompt.isLoadFinished()) {
                return false;
            }

            if (!prompt.isReady()) {
                waiting |= prompt.getShowCount() < 3;
                prompt.tryShow();
                continue;
            }

            if (chosen == null) {
                if (prompt.shouldShow()) {
                    chosen = prompt;
                }
            } else {
                // Example: if GRADE and COIN are both ready and want to show, COIN is chosen,
                // since 600 beats 128.
                if (prompt.shouldShow() && prompt.getType().getPriority() > chosen.getType().getPriority()) {
                    chosen = prompt;
                }
            }
        }
        if (chosen != null) {
            chosen.attachView();
            return true;
        }

        // With no eligible prompt and no retries left, the manager counts as done and leaves the
        // registry.
        return !waiting;
    }
}
