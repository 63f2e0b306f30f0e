/*
 * Static helpers, each a short fixed sequence of steps on its arguments: string concatenation,
 * StringBuilder appends, map and list insertions, rule-event registration, logging, view inflation
 * and calls forwarded to other objects. No state is kept between calls. Helpers that take a
 * caller's StringBuilder append to it in place, and those that return a String give the builder's
 * whole contents, including any text it held before the call.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.platform.core.dto.Profile;

import app.dictionary.StringDictionary;
import app.core.content.ContentQuery;

import welrimex.rules.RegisteredEvent;
import welrimex.rules.RuleCheck;
import welrimex.rules.RuleCondition;
import welrimex.rules.RuleEngine;

import e.e.c.g.d.b;

import rx.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import rx.internal.operators.OnSubscribeFromIterable;

public class CollectionUtils {
    /**
     * Adds a RegisteredEvent built from all four arguments to the engine's event list, then
     * returns a new empty list that is unrelated to the lists passed in.
     */
    public static ArrayList addEntry(RuleEngine ruleEngine, int n, String name, ArrayList arrayList, ArrayList secondList) {
        ruleEngine.events.add(new RegisteredEvent(n, name, arrayList, secondList));
        return new ArrayList();
    }

    /**
     * Returns the builder unfinished so more can be appended; for example, ("id=", 7, ";") holds
     * "id=7;".
     */
    public static StringBuilder concatStringIntString(String prefix, int n, String suffix) {
        return new StringBuilder().append(prefix).append(n).append(suffix);
    }

    public static StringBuilder concatStringLongString(String prefix, long l, String suffix) {
        return new StringBuilder().append(prefix).append(l).append(suffix);
    }

    public static StringBuilder concatTwoStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Forwards the four arguments to target.e and, like addEntry, returns a new empty list rather
     * than the one passed in.
     */
    public static ArrayList dispatchRequest(e.b.b.a.f.e_2 target, e.b.b.a.e_2 source, e.b.b.b.e.b.a argument, String text, ArrayList arrayList) {
        target.e(source, argument, text, arrayList);
        return new ArrayList();
    }

    /**
     * The RuleCheck goes into the given list, while the returned list is a separate empty one;
     * addSourceItem does the same without returning anything.
     */
    public static ArrayList addSourceEntry(RuleCondition condition, boolean expected, String message, ArrayList arrayList) {
        arrayList.add(new RuleCheck(condition, expected, message));
        return new ArrayList();
    }

    public static Observable failure(String message) {
        // Subscribers receive no items, only onError with a Throwable that carries the message.
        return Observable.error(new Throwable(message));
    }

    public static String formatIntStringInt(int capacity, String text, int value) {
        // The capacity only presizes the builder and never appears in the output; for example,
        // (16, "x", 3) gives "x3".
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static Observable observableFromList(List list) {
        // Each subscription iterates the list afresh, emitting its elements in order and then
        // completing.
        return Observable.unsafeCreate(new OnSubscribeFromIterable(list));
    }

    public static void putCharMappings(char first, HashMap hashMap, String firstKey, char second, String secondKey, char third, String thirdKey, char fourth, String fourthKey) {
        // Values are autoboxed to Character and put in argument order, so if two keys are equal
        // the later value replaces the earlier one.
        hashMap.put(firstKey, first);
        hashMap.put(secondKey, second);
        hashMap.put(thirdKey, third);
        hashMap.put(fourthKey, fourth);
    }

    public static void putIntMappings(int first, HashMap hashMap, String firstKey, int second, String secondKey, int third, String thirdKey, int fourth, String fourthKey) {
        // Same ordering rule as putCharMappings, with values boxed to Integer.
        hashMap.put(firstKey, first);
        hashMap.put(secondKey, second);
        hashMap.put(thirdKey, third);
        hashMap.put(fourthKey, fourth);
    }

    public static void addSourceItem(RuleCondition condition, boolean expected, String message, ArrayList arrayList) {
        arrayList.add(new RuleCheck(condition, expected, message));
    }

    public static void sendMessage(StringDictionary stringDictionary, int n, String expression, ContentQuery contentQuery) {
        // The lookup result is checked before submit, so a null string fails with the expression
        // text in the error message and is never submitted.
        String value = stringDictionary.getString(n);
        Intrinsics.checkNotNullExpressionValue(value, expression);
        contentQuery.submit(value);
    }

    public static void appendProfileField(Profile profile, String key, StringBuilder stringBuilder, String first, String second) {
        // The attribute value is appended first, then the two strings, with no separator between
        // them.
        stringBuilder.append(profile.getAttribute(key));
        stringBuilder.append(first);
        stringBuilder.append(second);
    }

    public static void logWarningWithInt(String message, int n, String tag) {
        // The arguments come in (message, n, tag) order, while Log.w takes the tag first; the
        // message text is followed directly by n.
        Log.w(tag, message + n);
    }

    public static void appendLengthMod(String text, int n, StringBuilder stringBuilder) {
        // Appends the remainder of the text length divided by n; for example, "hello" with n 3
        // appends 2, and n 0 throws ArithmeticException.
        stringBuilder.append(text.length() % n);
    }

    public static void publishEntry(String key, Object value, e.b.b.a.g.a target) {
        target.i(new e.b.b.a.a(key, value));
    }

    public static void sendConcatenated(String first, String second, b target) {
        target.b(first + second);
    }

    public static String formatIntThreeStrings(int capacity, String first, String second, String third) {
        // As in formatIntStringInt, the capacity only sizes the builder.
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static void logWarningPair(String first, String second, String tag) {
        Log.w(tag, first + second);
    }

    public static void addTriple(String first, String second, String third, ArrayList arrayList) {
        arrayList.add(new e.b.b.a.f.d(first, second, third));
    }

    public static void appendWithChar(StringBuilder stringBuilder, String first, char c, String second) {
        stringBuilder.append(first);
        stringBuilder.append(c);
        stringBuilder.append(second);
    }

    public static void appendThreeStrings(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
    }

    public static void appendFourStrings(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    public static String appendResourceString(Context context, int resId, StringBuilder stringBuilder, String first, String second) {
        // The resource string is looked up through the context, then followed by the two strings;
        // the result is the builder's full text.
        stringBuilder.append(context.getString(resId));
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static float lerp(float value, float origin, float scale, float offset) {
        // Shifts by origin, scales, then adds offset; for example, value 5, origin 2, scale 3 and
        // offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - origin) * scale + offset;
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        // Appends a leading space and then the view, its adapter, layout manager and context, each
        // rendered by string concatenation.
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    public static int lengthPlusInt(String text, int n) {
        // String.valueOf turns a null text into "null", so ("abc", 2) gives 5 and (null, 2) gives
        // 6.
        return String.valueOf(text).length() + n;
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder stringBuilder) {
        stringBuilder.append(exception.getMessage());
        return stringBuilder.toString();
    }

    public static String concatStringIntString2(String prefix, int n, String suffix) {
        // String concatenation renders a null string or object as "null"; this holds for the other
        // plus-based helpers below.
        return prefix + n + suffix;
    }

    public static String concatStringInt(String prefix, int n) {
        return prefix + n;
    }

    public static String concatStringIntStringInt(String prefix, int first, String separator, int second) {
        return prefix + first + separator + second;
    }

    public static String concatMixedFive(String prefix, int first, String separator, int second, String suffix) {
        return prefix + first + separator + second + suffix;
    }

    public static String stringPlusLong(String prefix, long l) {
        return prefix + l;
    }

    public static String stringPlusUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String stringPlusFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String stringPlusContentData(String prefix, ContentData contentData) {
        return prefix + contentData;
    }

    public static String stringPlusClass(String prefix, Class clazz) {
        return prefix + clazz;
    }

    public static String stringPlusObject(String prefix, Object object) {
        return prefix + object;
    }

    public static String stringPlusString(String first, String second) {
        return first + second;
    }

    public static View inflateView(ViewGroup viewGroup, int layoutId, ViewGroup root, boolean attachToRoot) {
        // The inflater comes from viewGroup's context, while root and attachToRoot go to inflate;
        // when attachToRoot is true, LayoutInflater returns root rather than the inflated view.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static String concatThreeStringsPlain(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFourStringsPlain(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String stringPlusThrowable(String prefix, Throwable throwable) {
        return prefix + throwable;
    }

    public static String stringPlusBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static String appendIntString(StringBuilder stringBuilder, int n, String suffix) {
        // Returns all of the builder's text, not just the int and the suffix.
        stringBuilder.append(n);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String appendLongString(StringBuilder stringBuilder, long l, String suffix) {
        stringBuilder.append(l);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String appendTwoStrings(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static String appendThreeStringsAndGet(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static String appendBooleanString(StringBuilder stringBuilder, boolean value, String suffix) {
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String appendThrowableMessage(Throwable throwable, StringBuilder stringBuilder) {
        // A throwable without a message appends "null".
        stringBuilder.append(throwable.getMessage());
        return stringBuilder.toString();
    }

    // n is an offset counted from the end of the list
    public static Object getFromEnd(List list, int n) {
        // n must be negative to land inside the list: with size 5, n of -1 gives index 4 (the last
        // element), n of -2 gives index 3, and n of 0 throws IndexOutOfBoundsException.
        return list.get(list.size() + n);
    }

    public static String appendParserPosition(XmlPullParser xmlPullParser, StringBuilder stringBuilder, String suffix) {
        // The parser's position description comes first, then the suffix.
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilderWith(String text) {
        // Returns the builder, not a String, so the caller can keep appending.
        return new StringBuilder().append(text);
    }

    /**
     * The initial capacity for a hash map or set that is to hold the given number of entries
     * without growing.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            // Small sizes get one spare slot; for example, 2 gives 3.
            return expectedSize + 1;
        }
        // A third is added so the entries stay below HashMap's default 0.75 load factor; for
        // example, 6 gives 8, and 8 * 0.75 = 6. From 1 << 30 upward the result is
        // Integer.MAX_VALUE, because adding a third to values near Integer.MAX_VALUE would
        // overflow int.
        return expectedSize < (1 << 30) ? expectedSize + expectedSize / 3 : Integer.MAX_VALUE;
    }

    /**
     * Adds every element of the array to the collection, in order, and returns the collection.
     */
    public static <T, C extends java.util.Collection<? super T>> C toCollection(T[] elements, C destination) {
        // Elements are added in array order, and how duplicates are handled depends on the
        // destination type. The same destination object is returned, unchanged if the array is
        // empty.
        java.util.Collections.addAll(destination, elements);
        return destination;
    }
}
