package app.content.datasource;

import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import h0.u_2;

/**
 * Emits each shared ref of the response as a separate item.
 */
public final class SharedRefsExtractor implements h0.j0.f {

    public static final SharedRefsExtractor INSTANCE = new SharedRefsExtractor();

    @Override
    public final Object call(Object obj) {
        SharedRefDetailsResponse sharedRefs = (SharedRefDetailsResponse) obj;
        return u_2.y(sharedRefs.shared_refs);
    }
}
