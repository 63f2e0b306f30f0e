/*
 * Content data type that adds nothing to ContentData.
 */
package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

public class PlainContentData extends ContentData {
}
