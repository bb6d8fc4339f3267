// Stand-in for Flutter's v1 embedding (not served by any registry here): a plain view in place of a
// Flutter page. It keeps its route and, as the page's messenger, the handlers the app registers by
// channel name, the events the app sends and the platform view factories; the public methods below
// the Registrar let a run or a test act as the Dart side.
package io.flutter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterView extends FrameLayout implements BinaryMessenger {
    private final String route;
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, List<Object>> sent = new HashMap<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final List<FirstFrameListener> firstFrameListeners = new ArrayList<>();
    private boolean firstFrameShown;

    private final PlatformViewRegistry viewRegistry = (viewTypeId, factory) -> {
        if (viewFactories.containsKey(viewTypeId)) {
            return false;
        }
        viewFactories.put(viewTypeId, factory);
        return true;
    };

    private final PluginRegistry.Registrar registrar = new PluginRegistry.Registrar() {
        @Override
        public BinaryMessenger messenger() {
            return FlutterView.this;
        }

        @Override
        public PlatformViewRegistry platformViewRegistry() {
            return viewRegistry;
        }
    };

    public FlutterView(Context context, String route) {
        super(context);
        this.route = route;
    }

    public interface FirstFrameListener {
        void onFirstFrame();
    }

    /**
     * The first frame counts as shown on the main-loop turn after the view is attached to a window.
     */
    public void addFirstFrameListener(FirstFrameListener listener) {
        // A listener added after the first frame is called at once here, while Flutter's view only
        // adds it to its list.
        if (firstFrameShown) {
            listener.onFirstFrame();
        } else {
            firstFrameListeners.add(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (firstFrameShown) {
                return;
            }
            firstFrameShown = true;
            for (FirstFrameListener listener : new ArrayList<>(firstFrameListeners)) {
                listener.onFirstFrame();
            }
            firstFrameListeners.clear();
        });
    }

    public PluginRegistry getPluginRegistry() {
        // Every key, repeated or not, gets the same registrar, while Flutter's registry throws
        // when a plugin key is asked for twice.
        return pluginKey -> registrar;
    }

    @Override
    public void send(String channel, Object message) {
        List<Object> messages = sent.get(channel);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(channel, messages);
        }
        messages.add(message);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The route the page was created with. */
    public String getRoute() {
        return route;
    }

    /**
     * Calls method on the handler of channel as the Dart side would. Returns the result the handler
     * replied with before returning (null if it has not replied yet); an error reply throws
     * IllegalStateException("code: message"), a not-implemented reply UnsupportedOperationException.
     */
    public Object invokeMethod(String channel, String method, Object arguments) {
        final Object[] reply = new Object[1];
        final boolean[] replied = new boolean[1];
        handlerOf(channel).onMessage(new MethodCall(method, arguments), r -> {
            reply[0] = r;
            replied[0] = true;
        });
        if (!replied[0]) {
            return null;
        }
        List<?> envelope = (List<?>) reply[0];
        if (envelope == null) {
            throw new UnsupportedOperationException(channel + " does not implement " + method);
        }
        if (envelope.size() == 3) {
            throw new IllegalStateException(envelope.get(0) + ": " + envelope.get(1));
        }
        return envelope.get(0);
    }

    /** Starts listening on an event channel, as the Dart side does when it subscribes. */
    public void listen(String channel, Object arguments) {
        handlerOf(channel).onMessage(new MethodCall("listen", arguments), r -> { });
    }

    /** What the app has sent on channel so far, oldest first. */
    public List<Object> getEvents(String channel) {
        List<Object> messages = sent.get(channel);
        return messages == null ? Collections.emptyList() : Collections.unmodifiableList(messages);
    }

    /** Asks the factory registered for viewType for a view, as the Dart side does for a platform view. */
    public PlatformView createPlatformView(String viewType, int viewId, Object args) {
        PlatformViewFactory factory = viewFactories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("No platform view factory for " + viewType);
        }
        return factory.create(getContext(), viewId, args);
    }

    private BinaryMessageHandler handlerOf(String channel) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        return handler;
    }
}
