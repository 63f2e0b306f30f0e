/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;

/** An SDK instance's processors, and the dispatch of its events to them. */
public class ProcessorManager {
    public final List<AbstractProcessor> processors = new ArrayList<>();
    public final List<Processor> loopProcessors = new ArrayList<>();

    public synchronized AbstractProcessor getProcessor(int id) {
        for (AbstractProcessor processor : processors) {
            if (processor.processorId == id) {
                return processor;
            }
        }
        return null;
    }

    public AbstractProcessor lookupProcessor(int id) {
        return getProcessor(id);
    }

    /** Hands an event to every processor that accepts it. */
    public synchronized void dispatch(ProcessorTypes.ProcessorEvent event) {
        for (AbstractProcessor processor : processors) {
            if (processor.accept(event)) {
                processor.execute(event);
            }
        }
        for (Processor processor : loopProcessors) {
            if (processor.acceptsEvent(event)) {
                processor.processEvent(event);
            }
        }
    }
}
