package app.error.codes;

import static org.junit.Assert.assertEquals;

import com.symerex.client.rest.MobiErrorException;
import com.symerex.platform.core.dto.ErrorWrapper;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorCodeBuilderTest {

    /**
     * The code an error dialog shows: the prefix, the zero-padded sub code, the HTTP status and
     * the server's error code upper-cased; nothing known gives no code at all.
     */
    @Test
    public void buildsTheDialogCodeFromTheFailure() {
        ErrorCodeBuilder http = new ErrorCodeBuilder("PB");
        http.setSubCode(7);
        http.withThrowable(new HttpException(
                Response.error(404, ResponseBody.create("", MediaType.get("text/plain")))));
        assertEquals("(PB-007-404)", http.build());

        ErrorWrapper wrapper = new ErrorWrapper();
        wrapper.f = "idm4013";
        ErrorCodeBuilder server = new ErrorCodeBuilder("LG")
                .withThrowable(new MobiErrorException(wrapper, new IOException()).httpErrorCode(401));
        assertEquals("(LG-401-[IDM4013])", server.build());

        assertEquals("", new ErrorCodeBuilder("").withThrowable(new IllegalStateException()).build());
    }
}
