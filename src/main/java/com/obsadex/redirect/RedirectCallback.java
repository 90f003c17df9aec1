package com.obsadex.redirect;

import java.util.List;

/** Told the URLs a RedirectResolver visited and the code of the last answer. */
public interface RedirectCallback {
    void onResolved(List<String> chain, int code);
}
