/*
 * Handles routes ARouter cannot find. onLost rebuilds the failed URI from the postcard's extras
 * and picks a strategy from RouterManager's degradeStrategies by the longest path prefix, falling
 * back to the empty key. It then navigates to the postcard that strategy returns. Each new
 * postcard is first linked to the one it replaces in PRE_PROTOCOLS, and hasDeadLoop walks those
 * links to refuse a route seen earlier in the chain.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.nav.RouterBundleUtils;
import app.nav.RouterManager;

/**
 * 降级服务。为降级策略的抛出及类加载创建空间。
 */
@Route(path = "/__router__/degrade")
public class RouterDegradeService implements DegradeService {

    private Context context;

    /**
     * Tries ever shorter prefixes cut at '/'. For "/user/detail/info" it checks
     * "/user/detail/info", then "/user/detail", then "/user". Stripping again leaves "", which
     * ends the loop, so the root key is never tried here and a domain without '/' is not tried at
     * all.
     */
    private IDegradeStrategy getMatchedDegradeStrategyWithDomain(String domain) {
        if(TextUtils.isEmpty(domain)) {
            return null;
        }

        IDegradeStrategy strategyMatched = null;
        Set<String> pathKeys = RouterManager.getInstance().degradeStrategies.keySet();
        String pathCompare = domain;
        while(!TextUtils.isEmpty(pathCompare) && pathCompare.lastIndexOf("/") >= 0) {
            if(pathKeys.contains(pathCompare)) {
                strategyMatched = RouterManager.getInstance().degradeStrategies.get(pathCompare);
                break;
            }
            pathCompare = pathCompare.substring(0, pathCompare.lastIndexOf('/'));
        }

        return strategyMatched;
    }

    /**
     * Keeps only scheme, authority and path and drops query and fragment, so postcards that differ
     * only in parameters compare as the same route.
     */
    private String getRouterStringFromPostCard(Postcard card) {
        if(card == null) {
            return null;
        }
        Uri uri = card.getUri();
        if(uri == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    /**
     * Collects the routes of linked predecessors, starting at the predecessor's predecessor, and
     * reports a loop if card's own route is among them. For the chain C→B→A the list is [A]. A
     * chain of fewer than three postcards always gives false.
     */
    private boolean hasDeadLoop(Postcard card) {
        if(card == null) {
            return false;
        }

        List<String> previousProtocolList = new ArrayList<>();
        Postcard previous = getPreProtocol(card);
        while(previous != null && getPreProtocol(previous) != null) {
            previous = getPreProtocol(previous);
            previousProtocolList.add(getRouterStringFromPostCard(previous));
        }

        if(previousProtocolList.isEmpty()) {
            return false;
        }

        return previousProtocolList.contains(getRouterStringFromPostCard(card));
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /** ARouter's entry when a route is lost and the caller gave no callback. */
    @Override
    public void onLost(Context context, Postcard postcard) {
        onLost(context, postcard, null);
    }

    /**
     * When strategies exist, every branch below returns on its own, so the closing onLost runs
     * only when the strategy map is empty. The result is what the degrade navigation returns,
     * otherwise null.
     */
    public Object onLost(Context context, Postcard postcard, NavigationCallback navigationCallback) {
        // The failed URI is read as a string from the extras under this key. A missing or empty
        // value leaves errorUri null.
        String backupUri = postcard.getExtras().getString("NTeRQWvye18AkPd6G");
        Uri errorUri = TextUtils.isEmpty(backupUri) ? null : Uri.parse(backupUri);
        errorUri = RouterBundleUtils.appendBundleToUri(postcard.getExtras(), errorUri);

        if(!RouterManager.getInstance().degradeStrategies.isEmpty()) {

            String fullPath;
            if(errorUri == null) {
                fullPath = "";
            } else if(TextUtils.isEmpty(errorUri.getHost())) {
                fullPath = errorUri.getPath();
            } else {
                fullPath = "/" + errorUri.getHost() + errorUri.getPath();
            }
            Postcard degradePostcard = null;
            if(TextUtils.isEmpty(fullPath)) {
                // Host为空不进行历遍，尝试获取根节点的降级策略。如果有就走根的降级策略处理
                IDegradeStrategy rootDegradeStrategy = RouterManager.getInstance().degradeStrategies.get("");
                if(rootDegradeStrategy != null) {
                    degradePostcard = rootDegradeStrategy.resolveDegrade(errorUri);
                }
            } else {
                IDegradeStrategy strategyMatched = getMatchedDegradeStrategyWithDomain(fullPath);
                if(strategyMatched != null) {
                    RouterManager.getInstance().logDebug("Use custome degrade strategy ![" + postcard.toString() + "]");
                    degradePostcard = strategyMatched.resolveDegrade(errorUri);
                } else {
                    IDegradeStrategy rootDegradeStrategy = RouterManager.getInstance().degradeStrategies.get("");
                    if(rootDegradeStrategy != null) {
                        degradePostcard = rootDegradeStrategy.resolveDegrade(errorUri);
                    }
                }
            }

            // A null result means the strategy declined, so the original postcard is reported
            // lost.
            if(degradePostcard == null) {
                RouterManager.getInstance().logDebug("No default degrade strategy ![" + (errorUri != null ? errorUri.toString() : "null") + "]");
                if(navigationCallback != null) {
                    navigationCallback.onLost(postcard);
                }
                return null;
            } else if(degradePostcard == IDegradeStrategy.ENDING_POSTCARD) {
                // 使用ENDING做为占位符标识本次降级处理不再执行默认的降级策略
                setPreProtocol(degradePostcard, postcard);
                if(navigationCallback != null) {
                    // ENDING_POSTCARD is one shared instance, so its link is overwritten by each
                    // ending result, and the callback receives that shared object.
                    navigationCallback.onFound(degradePostcard);
                }
                return null;
            } else {
                // The link must exist before hasDeadLoop runs, because that check walks links
                // starting from degradePostcard.
                setPreProtocol(degradePostcard, postcard);

                if(hasDeadLoop(degradePostcard)) {
                    RouterManager.getInstance().logDebug("Appear Dead Cycle : " + degradePostcard.toString() + " .");
                    if(navigationCallback != null) {
                        navigationCallback.onLost(degradePostcard);
                    }
                    return null;
                } else {
                    // context is the method parameter, which shadows the field. Each NavCallback
                    // event is forwarded unchanged when the caller supplied a callback.
                    return degradePostcard.navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if(navigationCallback != null) {
                                navigationCallback.onArrival(postcard);
                            }
                        }

                        @Override
                        public void onFound(Postcard postcard) {
                            if(navigationCallback != null) {
                                navigationCallback.onFound(postcard);
                            }
                        }

                        @Override
                        public void onInterrupt(Postcard postcard) {
                            if(navigationCallback != null) {
                                navigationCallback.onInterrupt(postcard);
                            }
                        }

                        @Override
                        public void onLost(Postcard postcard) {
                            if(navigationCallback != null) {
                                navigationCallback.onLost(postcard);
                            }
                        }
                    });
                }
            }
        } else {
            RouterManager.getInstance().logDebug("No degrade strategy ![" + (errorUri != null ? errorUri.toString() : "null") + "]");
        }

        if(navigationCallback != null) {
            navigationCallback.onLost(postcard);
        }

        return null;
    }

    /** The postcard each degraded postcard was made for (ARouter's Postcard has no field for it). */
    private static final java.util.Map<Postcard, Postcard> PRE_PROTOCOLS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<Postcard, Postcard>());

    /**
     * Returns the postcard that card was created to replace, or null for a null card or one never
     * registered.
     */
    private static Postcard getPreProtocol(Postcard card) {
        return card == null ? null : PRE_PROTOCOLS.get(card);
    }

    /**
     * Keys are held weakly, so a link lasts only while the degrade postcard is reachable. A later
     * call for the same card replaces its predecessor, and a null card is ignored.
     */
    private static void setPreProtocol(Postcard card, Postcard pre) {
        if (card != null) {
            PRE_PROTOCOLS.put(card, pre);
        }
    }
}
