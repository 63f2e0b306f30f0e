/*
 * Runs HTTP GET and POST requests on worker threads, caps how many run at once, and reports each
 * request's progress to its own handler thread. AppRequest.enqueue adds a request to the pending
 * list under the manager's lock and calls startNext. startNext moves the oldest pending request to
 * the running list and starts it on a new thread while fewer than maxConnections are running. The
 * worker starts its RequestHandler, posts SENT, builds and executes an HttpConnection, then posts
 * REPLY or ERROR. finishRequest frees the slot and starts the next pending request. The handler
 * thread takes messages from its queue and dispatches them to its callbacks until REPLY or ERROR
 * arrives, then removes itself from handlers.
 */
package app.request;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs HTTP requests, each on its own thread, and limits how many of them run at the same time.
 * <p>
 * Requests that exceed the limit wait in a pending list and are started as running ones finish.
 * Progress and results are reported to a {@link RequestHandler} through its message queue.
 */
public class AppRequestManager implements Closeable
{
	/**
	 * Request kinds as bit values; INVALID marks a request or connection whose method has not been
	 * resolved yet.
	 */
	public static final int INVALID = 0x000;
	public static final int POST = 0x002;
	public static final int GET = 0x001;
	
	/**
	 * Message types a request thread puts on its handler's queue; REPLY and ERROR are final and
	 * end the handler's loop.
	 */
	public static final int SENDING = 0;
	private static final int SENT = 1;
	private static final int ERROR = 2;
	private static final int REPLY = 3;

	public SdkContext appContext = null;

	/**
	 * One progress event passed from a request thread to its handler thread; of the constructor
	 * arguments, only type, id, timestamp, response and error are stored.
	 */
	public static class Message {
		public Message(int type, int method, String requestId, long timestamp, long timeout, long readTimeout, Response response, String measureId, Exception error) {
			this.type = type;
			this.requestId = requestId;
			this.timestamp = timestamp;
			this.error = error;
			this.response = response; 
		}
		
		public int type = INVALID;
		public String requestId = null;
		public long timestamp = 0;
		public Response response = null;
		public Exception error =  null;
	}

	/**
	 * Outcome of one request: the status code, the body text (read only for codes below 300) and
	 * the header fields (kept only for 301, 302 and 303).
	 */
	public static class Response
	{
		public Response(int resultCode, String resultReply, Map<String, List<String>> headers)
		{
			this.resultCode = resultCode;
			this.resultReply = resultReply;
			this.headers = headers;
		}

		public int resultCode = 0;
		public String resultReply = null;
		public Map<String, List<String>> headers = null;
	}

	/**
	 * Each instance registers itself in handlers under its generated name and delivers its queued
	 * messages to the abstract callbacks on its own thread.
	 */
	public abstract class RequestHandler extends Thread {

		public BlockingQueue<Message> queue = null;
		public boolean stopped = false;
		public String name = "";

		public RequestHandler(String measureId) {
			
			// The name field is still "" here because field initializers run before this body, so
			// the prefix is just measureId followed by "_".
			StringBuilder b = new StringBuilder().append(name).append(measureId).append("_");
			long updateId;
			// The shared counter is locked on AppUtil.class, so handlers built at the same time
			// get different ids; at Long.MAX_VALUE it wraps to 0. Example: measureId "m7" and
			// lastUpdateId 41 give the thread name "m7_42".
			synchronized (AppUtil.class) {
				long lastUpdateId = AppUtil.lastUpdateId;
				if (lastUpdateId < Long.MAX_VALUE) {
					updateId = lastUpdateId + 1L;
					AppUtil.lastUpdateId = updateId;
				} else {
					updateId = 0L;
					AppUtil.lastUpdateId = 0L;
				}
			}
			this.setName(name = b.append(updateId).toString());
			// Creates the queue now, so messages can be put on it before the thread is started.
			this.getQueue();
			handlers.put(this.name, this);
		}

		/**
		 * Creates the unbounded queue on first call and returns the same queue afterwards.
		 */
		public BlockingQueue<Message> getQueue() {
			if (this.queue  == null) {
				this.queue = new LinkedBlockingQueue<Message>();
			}
			return this.queue;
		}

		public abstract void onStart(String requestId, long timestamp);
		public abstract void onSent(String requestId, long timestamp);
		public abstract void onResponse(String requestId, long timestamp, Response response);
		public abstract void onError(String requestId, long timestamp, Exception error);

		@Override
		public void run()
		{
			try
			{
				try
				{
					// take blocks until a message arrives; stopped is set after REPLY or ERROR, so
					// one final message ends the thread and later messages are never read.
					while (!this.stopped)
					{
						Message msg = this.queue.take(); 
						if (msg != null)
						{
							switch (msg.type)
							{
								case SENDING: 
									this.onStart(msg.requestId, msg.timestamp);
									break;
								case SENT: 
									this.onSent(msg.requestId, msg.timestamp);
									break;
								case ERROR: 
									this.onError(msg.requestId, msg.timestamp, msg.error);
									this.stopped = true;
									break;
								case REPLY: 
									this.onResponse(msg.requestId, msg.timestamp, msg.response);
									this.stopped = true;
									break;
							}
						}
					}
				}
				catch (InterruptedException interrupted)
				{
					// An interrupt while waiting is reported with ERROR_MESSAGE as the request id
					// and a timestamp of 0.
					this.onError(ERROR_MESSAGE, 0, interrupted);
				} 
				catch (Exception generic) 
				{
					this.onError(ERROR_MESSAGE, 0, generic);
				}
				finally 
				{
					// Runs however the loop ends, so the handler always leaves the handlers map.
					if (handlers != null) {
						if (this.name != null) {
							handlers.remove(this.name);
						}
					}				
				}
			}
			catch (UnsupportedOperationException unsupported)
			{
				// Reached when an onError call in the inner catch blocks throws; an Error from
				// anywhere in the loop is only logged, with no callback.
				this.onError(ERROR_MESSAGE, 0, unsupported);
			}
			catch (Exception generic) 
			{
				this.onError(ERROR_MESSAGE, 0, generic);
			}
			catch (Error error) 
			{
				appContext.logError(error, 'E', ERROR_MESSAGE_2, error.getMessage());
			}				
		}
	}

	/**
	 * Describes one request and is the Runnable a worker thread executes once startNext gives it a
	 * slot.
	 */
	public class AppRequest implements Runnable
	{
		public RequestHandler handler = null;
		public HttpConnection connection = null;
		public int requestType = AppRequestManager.INVALID;
		public int connectTimeout = 0;
		public int readTimeout = 0;
		public int messageType = 0;
		public String requestId = "";
		public String customUserAgent = "";
		public boolean sendDeviceAgent = false;
		
		/**
		 * Compared case-insensitively with "POST" in enqueue and passed unchanged to
		 * HttpConnection.
		 */
		public String method = "GET";
		public String url = "";

		public AppRequest(String requestId, RequestHandler handler, int connectTimeout, int readTimeout, boolean sendDeviceAgent)
		{
			try
			{
				this.connectTimeout = connectTimeout;
				this.readTimeout = readTimeout;
				this.requestId = requestId;
				this.sendDeviceAgent = sendDeviceAgent;
				this.handler = handler;
			}
			catch (Exception e)
			{
				appContext.logEventError(e, 9, 'E', "Failed to instantiate the meter request object");
			}
		}

		/**
		 * The method argument is stored as the URL and taskId as messageType. requestType comes
		 * from the method field: "post" in any case gives POST, anything else GET. Returns false
		 * when there is no handler or an exception is thrown.
		 */
		public boolean enqueue(int taskId, String method, int connectTimeout, long readTimeout)
		{
			boolean requestEnqueued = false;
			int requestType = INVALID;
			if (this.method.equalsIgnoreCase("POST"))
			{
				requestType = POST;
			}
			else
			{
				requestType = GET;
			}

			try
			{
				this.url = method;
				this.requestType = requestType;
				this.messageType = taskId;

				if (this.handler != null)
				{
					// Forces the queue to exist before the request can run, so run finds a
					// non-null queue.
					this.handler.getQueue();
					// pending and running are only changed while holding the manager's monitor,
					// which startNext and finishRequest also use.
					synchronized (AppRequestManager.this) 
					{
						// After close, the request is not added and is never run.
						if (!AppRequestManager.this.closed) 
						{
							AppRequestManager.this.pending.add(this);
							AppRequestManager.this.startNext();
						}
					}
					requestEnqueued = true;
				}
				else
				{
					appContext.logEvent(9, 'E', "(%s) No callback object on create", this.requestId);
				}
			}
			catch (Exception e)
			{
				appContext.logEventError(e, 9, 'E', "(%s) Failed creating HTTP request (%s)", this.requestId, method);
				return false;
			}

			return requestEnqueued;
		}
		
		/**
		 * Starts the handler, posts SENT, sends the request and posts REPLY. On any exception it
		 * posts ERROR instead, provided the queue was already obtained.
		 */
		@Override
		public void run()
		{
			BlockingQueue<Message> queue = null;

			try
			{
				if (this.handler != null)
				{
					queue = this.handler.getQueue();
					if (queue != null)
					{
						// The handler thread starts only once the request has a slot, so SENT is
						// the first message it takes.
						this.handler.start();
						queue.put(new Message(AppRequestManager.SENT, this.requestType, this.requestId, AppUtil.getTimestampSeconds(), 0, 0, null, null, null));
						this.connection = new HttpConnection(this.url, this.connectTimeout, this.readTimeout, this.method, this.customUserAgent, this.sendDeviceAgent);
						// enqueue always sets GET or POST, so this fails only if requestType was
						// changed after enqueue.
						if ((this.requestType == AppRequestManager.POST) || (this.requestType == AppRequestManager.GET))
						{
							// messageType is the taskId given to enqueue; 0 to 5 choose a log line
							// and other values log nothing.
							switch (this.messageType)
							{
								case 0:
									appContext.log('I', "Config request. Sending message: %s", this.url);
									break;
								case 1:
									appContext.log('D', "Sending message: %s", this.url);
									break;
								case 2:
									appContext.log('D', "Sending message (for pending table): %s", this.url);
									break;
								case 3:
									appContext.log('D', "Sending message (TSV request): %s", this.url);
									break;
								case 4:
									appContext.log('D', "Sending message (Station Id request): %s", this.url);
									break;
								case 5:
									appContext.log('D', "Sending message (CAT request): %s", this.url);
									break;
								default:
									break;
							}

							// Blocks for the whole connect, send and read, bounded by the connect
							// and read timeouts given to the connection.
							AppRequestManager.Response response = HttpConnection.execute(this.connection, this.messageType);
							queue.put(new Message(AppRequestManager.REPLY, this.requestType, this.requestId, AppUtil.getTimestampSeconds(), 0, 0, response, null, null));
						}
						else
						{
							throw new IllegalStateException("Invalid HTTP request type received");
						}
					}
					else
					{
						throw new IllegalStateException("Callback object has no queue");
					}
				}
				else
				{
					throw new IllegalStateException("No request callback object on execution");
				}
			}
			catch (RuntimeException e)
			{
				// Includes the IllegalStateExceptions thrown above; posting ERROR lets the handler
				// deliver onError and stop.
				appContext.logEvent(9, 'E', "(%s) %s", this.requestId, e.getMessage());
				if (queue != null)
				{
					try
					{
						queue.put(new Message(AppRequestManager.ERROR, this.requestType, this.requestId, AppUtil.getTimestampSeconds(), 0, 0, null, null, e));
					}
					catch (RuntimeException f)
					{
						appContext.logEvent(9, 'E', "RuntimeException occurred. (%s) Could not put request handler to ERROR state", this.requestId);
					}
					catch (Exception f)
					{
						appContext.logEvent(9, 'E', "Exception occurred. (%s) Could not put request handler to ERROR state", this.requestId);
					}
				}
			}
			catch (Exception e)
			{
				appContext.logEvent(9, 'E', "(%s) %s", this.requestId, e.getMessage());
				if (queue != null)
				{
					try
					{
						queue.put(new Message(AppRequestManager.ERROR, this.requestType, this.requestId, AppUtil.getTimestampSeconds(), 0, 0, null, null, e));
					}
					catch (RuntimeException f)
					{
						appContext.logEvent(9, 'E', "RuntimeException occurred. (%s) Could not put request handler to ERROR state", this.requestId);
					}
					catch (Exception f)
					{
						appContext.logEvent(9, 'E', "Exception occurred. (%s) Could not put request handler to ERROR state", this.requestId);
					}
				}
			}
			catch (Error error)
			{
				appContext.logError(error, 'E', "An unrecoverable error encountered inside AppRequestManager#AppRequest thread : %s ", error.getMessage());
			}
			finally
			{
				try
				{
					// Must run on every path, Errors included: it removes this request from
					// running and starts the next pending one. Without it the slot would stay
					// taken and pending requests could stall.
					finishRequest(AppRequestManager.this, this);
				}
				catch (Exception ex)
				{
					appContext.logEvent(9, 'E', "(%s) Could not complete request", this.requestId);
				}
			}
		}
	}

	/**
	 * Wraps a URLConnection set up for one request; body holds the form data for POST.
	 */
	public class HttpConnection
	{
		public String method = "GET";
		public String body = "";				
		public URLConnection urlConnection = null;
		public String charsetName = "";
		public int operation = AppRequestManager.INVALID;
		
		public HttpConnection(String httpUrl, int connectTimeout,
									int readTimeout, String method, String reserved, boolean sendDeviceAgent)
		{
			String destinationUrl = httpUrl;
			try
			{
				this.method = method;
				Charset charset = Charset.defaultCharset();
				this.charsetName = charset.displayName(Locale.getDefault());

				if ((this.method != null) && this.method.equalsIgnoreCase("POST"))
				{
					destinationUrl = httpUrl.split("\\?")[0];
					this.body = httpUrl.split("\\?")[1];
				}
				else
				{
					destinationUrl = httpUrl;
				}

				URL url = new URL(destinationUrl);
				// openConnection does not contact the server yet; the request is made in execute.
				this.urlConnection = url.openConnection();
				if (this.urlConnection != null)
				{
					String urlHost = url.getHost();
					String connectionHost = null;
					URL connectionInfo = this.urlConnection.getURL();
					if (connectionInfo != null)
					{
						connectionHost = connectionInfo.getHost();
					}
					if ((urlHost != null) && (connectionHost != null))
					{
						if (!(connectionHost.isEmpty()) && !(urlHost.isEmpty()))
						{
							// If the hosts differ, construction stops here with urlConnection set
							// but without timeouts or headers.
							if (!connectionHost.equals(urlHost))
							{
								appContext.logEvent(9, 'E', "HTTP connection was redirected. Verify connection sign in");
								return;
							}
						}
					}

					this.urlConnection.setRequestProperty("Accept-Charset", this.charsetName);
					this.urlConnection.setConnectTimeout(connectTimeout);
					this.urlConnection.setReadTimeout(readTimeout);
					
					if (sendDeviceAgent)
					{
						// userAgent comes from the http.agent system property and may be null.
						this.urlConnection.setRequestProperty("X-Device-User-Agent", userAgent);
					}
					
					String agent;
					if (reserved == null)
					{
						agent = userAgent;
					}
					else 
					{
						if (!reserved.isEmpty())
						{
							// "%%" formats as a single "%", so reserved "abc" becomes "%%%abc%%%";
							// null falls back to userAgent and "" is sent as is.
							agent = String.format("%%%%%%%s%%%%%%", reserved);
						}
						else
						{
							agent = reserved;
						}
					}					
					this.urlConnection.setRequestProperty("User-Agent", agent);
				}
			}
			catch (MalformedURLException invalidformat)
			{
				appContext.logEventError(invalidformat, 9, 'E', "HTTP client creation failed. Malformated URL(%s)", destinationUrl);
			}
			catch (IOException e)
			{
				appContext.logEventError(e, 9, 'E', "HTTP client creation failed");
			}
			catch (Exception e)
			{
				appContext.logEventError(e, 9, 'E', "HTTP client creation failed");
			}
		}

		/**
		 * The operation argument is not read; conn.operation is set here from conn.method.
		 */
		public static AppRequestManager.Response execute(AppRequestManager.HttpConnection conn, int operation) throws IOException
		{
			AppRequestManager.Response response = null;

			if (conn.urlConnection != null)
			{
				try
				{
					((HttpURLConnection)conn.urlConnection).setRequestMethod(conn.method);
					if ((conn.method != null) && conn.method.equalsIgnoreCase("GET"))
					{
						conn.urlConnection.setRequestProperty("Content-Type", "text/plain");
						conn.operation = GET;
						conn.urlConnection.setDoInput(true);							
					}
					else if ((conn.method != null) && conn.method.equalsIgnoreCase("POST"))
					{
						conn.urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						conn.operation = POST;
						conn.urlConnection.setDoOutput(true);

						// getOutputStream connects, so for POST the connect call below is ignored
						// because the connection is already open.
						Writer wr = new OutputStreamWriter(conn.urlConnection.getOutputStream(), Charset.defaultCharset());
						PrintWriter out = new PrintWriter(wr);
						out.print(conn.body);
						out.flush();
						out.close();
						wr.close();
					}
					conn.urlConnection.connect();
					// readResponse needs operation set above, so a method other than GET or POST
					// leaves it INVALID and readResponse throws IllegalStateException.
					response = conn.readResponse();
				}
				finally 
				{
					// Disconnects on success and on failure, so the connection is not reused.
					if (conn.urlConnection != null)
					{
						((HttpURLConnection)conn.urlConnection).disconnect();
					}
				}
			}
			else
			{
				throw new IllegalStateException("No connection object to execute HTTP GET");
			}

			return response;
		}

		public final Response readResponse() throws IOException
		{
			String resultReply = null;
			InputStream inputStream = null;
			InputStreamReader streamReader = null;
			BufferedReader bufferedReader = null;
			String resultStatus = null;
			Map<String, List<String>> headers = null;

			if (this.urlConnection != null)
			{
				if (this.operation != INVALID)
				{
					// getResponseCode returns -1 when the reply is not valid HTTP, which leads to
					// the IOException below.
					int resultCode = ((HttpURLConnection)this.urlConnection).getResponseCode();
					if (resultCode >= 0)
					{
						// Example: code 404 with message "Not Found" gives "HTTP/1.1:404-Not
						// Found".
						resultStatus = new StringBuilder().append("HTTP/1.1:").append(resultCode).append("-").append(((HttpURLConnection)this.urlConnection).getResponseMessage()).toString();
						if (resultCode < 200)
						{
							//Information
							appContext.log('D', "Request information - %s", resultStatus);		
							
						}
						else if (resultCode < 300)
						{
							//Request was successful
							appContext.log('D', "Request succeeded - %s", resultStatus);
							
						}
						else if(resultCode < 400)
						{
							//Redirection/Relocation error
							appContext.logEvent(9, 'E', "Request failed due to relocation/redirect error - %s", resultStatus);

							//Keep the headers of a redirect response
							if ((resultCode == 302) || (resultCode == 301) || (resultCode == 303))
							{
								headers = ((HttpURLConnection)this.urlConnection).getHeaderFields();
							}
						}
						else if (resultCode < 500)
						{
							//Client error
							appContext.logEvent(9, 'E', "Request failed due to client error - %s", resultStatus);
						}
						else if (resultCode < 600)
						{
							//Server error
							appContext.logEvent(9, 'E', "Request failed due to server error - %s", resultStatus);
						}
						else 
						{   
							//Unknown code
							appContext.logEvent(9, 'E', "Request failed due to unknown error - %s", resultStatus);

						}
						
						try
						{
							// Only codes below 300 have their body read; otherwise resultReply
							// stays null. A failure while reading is logged and also leaves it
							// null, since it is assigned only at the end.
							if (resultCode < 300)
							{
								inputStream = this.urlConnection.getInputStream();
								streamReader = new InputStreamReader(inputStream, Charset.defaultCharset());
								bufferedReader = new BufferedReader(streamReader);

								StringBuilder responseData = new StringBuilder();
								String currentLine;
								// Each line read gets this separator appended, falling back to
								// "\n" when the property is unset.
								String newLine = System.getProperty("line.separator");
								if (newLine == null)
								{
									newLine = new StringBuilder().append((char)'\n').toString(); 
								}
								while ((currentLine = bufferedReader.readLine()) != null)
								{
									responseData.append(currentLine).append(newLine);
								}

								String eol = "<br>";
								int eolLength = eol.length();
								int offset;
								// Each "<br>" becomes the separator, and the next search starts
								// just past it. Example with "\n": "a<br>b\n" has "<br>" at 1 and
								// becomes "a\nb\n", so the search resumes at 2.
								for (offset = responseData.indexOf(eol); offset != -1; offset = responseData.indexOf(eol, offset + newLine.length()))
								{
									responseData.replace(offset, offset + eolLength, newLine);
								}

								resultReply = responseData.toString();
							}
						}
						catch (Exception e)
						{
							appContext.logEventError(e, 9, 'E', "Failed to access request response");
						}
						finally
						{
							try
							{
								if (inputStream != null)
								{
									inputStream.close();
								}
								if (streamReader != null)
								{
									streamReader.close();
								}
								if (bufferedReader != null)
								{
									bufferedReader.close();
								}

							}
							catch (Exception e)
							{
								appContext.logEventError(e, 9, 'E', "Failed closing resources");
							}
							// Reset, so calling readResponse again on this connection throws
							// IllegalStateException.
							this.operation = INVALID;
						}
						return new Response(resultCode, resultReply, headers);
					}
					else
					{
						throw new IOException("Could not retrieve response code from HttpUrlConnection");
					}
				}
				else
				{
					throw new IllegalStateException("HTTP operation was not set yet");
				}
			}
			else
			{
				throw new IllegalStateException("There is no HTTP connection object");
			}
		}
	}

	/**
	 * userAgent is read once here and is null when http.agent is unset.
	 */
	public AppRequestManager(int maxConnections, SdkContext sdkContext)
	{
		try
		{
			this.appContext = sdkContext;
			this.closed = false;
			this.maxConnections = maxConnections;			

			this.userAgent = System.getProperty("http.agent");
		}
		catch (Exception ex)
		{
			this.appContext.logError(ex, 'E', ERROR_MESSAGE_3 + ex.getMessage());	
		}
	}

	/**
	 * Called from each worker's finally block with the manager passed in, and synchronized on that
	 * manager. After close it only frees the slot.
	 */
	public static void finishRequest(AppRequestManager _this, Runnable r)
	{
		synchronized (_this)
		{
			_this.running.remove(r);

			if (!_this.closed)
			{
				_this.startNext();
			}
		}
	}

	/**
	 * Starts at most one request per call, oldest first. Each enqueue and each finish calls it
	 * once, so running never goes above maxConnections.
	 */
	public final synchronized void startNext()
	{
		try 
		{
			if (!pending.isEmpty()) 
			{
				if (running.size() < this.maxConnections)
				{
					Runnable next = pending.get(0);
					pending.remove(0);
					running.add(next);
					(new Thread(next)).start();
				}
			}				
		}
		catch (Exception e) 
		{
			this.appContext.logError(e, 'E', "An exception error inside AppRequestManager#startNext : %s ", e.getMessage());
		}
		catch (Error err) 
		{
			this.appContext.logError(err, 'E', "An unrecoverable error encountered inside AppRequestManager#startNext : %s ", err.getMessage());
		}
	}

	@Override
	public synchronized void close()
	{
		// Running requests finish normally; close only stops new requests from being added or
		// started.
		closed = true;
	}

	private static final String ERROR_MESSAGE = "Application was suspended or terminated while waiting sending information from the caller object";
	private static final String ERROR_MESSAGE_2 = "An unrecoverable error encountered inside AppRequestManager#AppRequestHandler thread : %s ";
	private static final String ERROR_MESSAGE_3 = "An exception error inside AppRequestManager(maxConnections, appapi) : ";	
	/**
	 * Synchronized because handler threads remove themselves while new handlers are added from
	 * other threads.
	 */
	public Map<String, RequestHandler> handlers =  Collections.synchronizedMap(new LinkedHashMap<String, AppRequestManager.RequestHandler>());
	public int maxConnections = 2;
	/**
	 * Both lists are accessed only under the manager's monitor; running holds requests that were
	 * given a thread and have not yet finished.
	 */
	public ArrayList<Runnable> running = new ArrayList<Runnable>();
	public ArrayList<Runnable> pending = new ArrayList<Runnable>();
	public String userAgent = "";
	public boolean closed = false;
}
