/*
 * Configures a two-state machine, idle and show, for popup messages, along with a priority queue
 * of pending message ids. The constructor registers both states with this configuration, adds
 * three named transitions and starts the machine in idle. The state and transition actions are
 * classes that receive this instance, so they can reach the queue and the machine.
 */
package com.symerex.client.connect.mobile;

import e.a.a.a.b.state.State;
import e.a.a.a.b.state.StateMachine;
import e.a.a.a.b.state.StateMachineConfig;
import e.a.a.a.b.state.Transition;
import app.ui.widget.PopupState;
import app.shared.client.lib.mobile.IdleStateAction;
import app.shell.screens.ShowEulaRunnable;
import app.shared.client.lib.mobile.ShowExitAction;
import app.shared.client.lib.mobile.ShowToIdleAction;
import app.shared.client.lib.mobile.ShowToShowAction;

import java.util.HashMap;
import java.util.PriorityQueue;

public class MessageWarden extends StateMachineConfig {
    public PopupState stateMachine;
    /**
     * The pendingMessages priority queue should only ever contain unique messages
     * {@link PriorityQueue} does not have restrictions on duplicate elements!
     */
    public PriorityQueue<Integer> pendingMessages = new PriorityQueue<Integer>() {
        @Override
        public boolean offer(Integer integer) {
            // contains is a linear scan, so each offer costs time proportional to the queue size;
            // a duplicate id is dropped and offer returns false.
            if (!super.contains(integer)) {
                return super.offer(integer);
            }
            return false;
        }
    };

    public MessageWarden() {
        State idle = new State("idle", new IdleStateAction(this), null);
        State show = new State("show", new ShowEulaRunnable(this),
                new ShowExitAction(this));

        // Register both states with this configuration
        if (states == null) {
            states = new HashMap<>();
        }
        states.put(idle.stateName, idle);
        idle.config = this;
        if (states == null) {
            states = new HashMap<>();
        }
        states.put(show.stateName, show);
        show.config = this;

        // Show can move to itself or back to idle, while idle can only move to show.
        addTransition("idleToShow", new Transition(idle, show, null));
        addTransition("showToShow", new Transition(show, show, new ShowToShowAction(this)));
        addTransition("showToIdle", new Transition(show, idle, new ShowToIdleAction(this)));

        machine = new StateMachine(idle, null);
    }

}
