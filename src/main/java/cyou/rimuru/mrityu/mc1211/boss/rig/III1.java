/*
 * Loads keyframed per-bone animation clips from JSON and samples them into a pose accumulator.
 * parse walks each clip entry, maps bone names to indices through the Skeleton, and flattens every
 * bone channel into parallel arrays of bone index, mode, keyframe ticks and three-value keyframes.
 * accumulate later samples all channels of one clip at a tick and adds weighted results into the
 * PoseMix arrays. The JSON key names and the three public ints are encoded constants resolved
 * lazily through the nested Linkage cache, which keeps each result or resolution error once per
 * cell.
 */
package cyou.rimuru.mrityu.mc1211.boss.rig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class III1 {
  /**
   * Resolved during class initialization from cells 0, 2 and 3; a resolution error is a
   * LinkageError and propagates out of class initialization.
   */
  public static final int do_ = intConstant0();
  public static final int if_ = intConstant1();
  public static final int for_ = intConstant2();

  public final String id;
  /**
   * Clip length in ticks; accumulate wraps time only when this is above zero and wrapping is set.
   */
  public final int period;
  public final boolean wrapping;

  /**
   * Parallel per-channel arrays: entry i of indices, modes, times and values all describe channel
   * i, and values[i] holds three doubles per keyframe, so its length is 3 * times[i].length.
   */
  private final int[] indices;
  private final int[] modes;
  private final int[][] times;
  private final double[][] values;
  /**
   * Each bone index appears once, in the order of its first channel.
   */
  private final int[] distinctIndices;

  private III1(String id, int period, boolean wrapping, int[] indices, int[] modes, int[][] times, double[][] values) {
    this.id = id;
    this.period = period;
    this.wrapping = wrapping;
    this.indices = indices;
    this.modes = modes;
    this.times = times;
    this.values = values;
    this.distinctIndices = Arrays.stream(indices).distinct().toArray();
  }

  /**
   * Returns the stored array itself, so callers must not modify it.
   */
  public int[] boneIndices() {
    return distinctIndices;
  }

  /**
   * The try-with-resources closes the reader and with it the given stream, even when parsing
   * throws.
   */
  public static Map<String, III1> load(Skeleton il, InputStream stream) throws IOException {
    try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
      return parse(il, JsonParser.parseReader(reader).getAsJsonObject());
    }
  }

  /**
   * Ids keep only the text after the last dot ("a.b.walk" becomes "walk", a key without a dot
   * stays whole); if two keys share an id, the later clip replaces the earlier value but keeps the
   * earlier insertion position.
   */
  public static Map<String, III1> parse(Skeleton il, JsonObject root) {
    Map<String, III1> result = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject(stringConstant3()).entrySet()) {
      String id = entry.getKey().substring(entry.getKey().lastIndexOf('.') + 1);
      result.put(id, parseEntry(il, id, entry.getValue().getAsJsonObject()));
    }
    return result;
  }

  private static III1 parseEntry(Skeleton il, String id, JsonObject root) {
    // Seconds are converted to ticks (20 per second)
    int period = (int) Math.round(root.get(stringConstant4()).getAsDouble() * 20.0);
    // Wrapping stays false when the key is absent, so clips default to clamping at their ends.
    boolean wrapping = root.has(stringConstant5()) && root.get(stringConstant6()).getAsBoolean();
    List<int[]> channels = new ArrayList<>();
    List<int[]> allTimes = new ArrayList<>();
    List<double[]> allValues = new ArrayList<>();

    for (Map.Entry<String, JsonElement> boneEntry : root.getAsJsonObject(stringConstant7()).entrySet()) {
      // The skeleton index is later multiplied by 3 to address this bone's three slots in the
      // PoseMix arrays.
      int bone = il.indexOf(boneEntry.getKey());
      for (Map.Entry<String, JsonElement> channelEntry : boneEntry.getValue().getAsJsonObject().entrySet()) {
        String key = channelEntry.getKey();
        // The channel key selects which PoseMix array the channel feeds; any other key aborts the
        // whole parse with a message naming the clip, the bone and the key.
        int mode;
        if (key.equals(stringConstant8())) {
          mode = 0;
        } else if (key.equals(stringConstant10())) {
          mode = 1;
        } else if (key.equals(stringConstant9())) {
          mode = 2;
        } else {
          throw new IllegalArgumentException(id + stringConstant12() + boneEntry.getKey() + stringConstant11() + channelEntry.getKey());
        }
        // The TreeMap sorts keyframes by tick, which the binary search in accumulate relies on;
        // keys that round to the same tick collapse, for example "0.24" and "0.26" both give tick
        // 5 and the later one wins.
        TreeMap<Integer, double[]> sorted = new TreeMap<>();
        JsonElement value = channelEntry.getValue();
        if (value.isJsonObject()) {
          for (Map.Entry<String, JsonElement> keyframe : value.getAsJsonObject().entrySet()) {
            sorted.put((int) Math.round(Double.parseDouble(keyframe.getKey()) * 20.0), parseVector(keyframe.getValue(), mode));
          }
        } else {
          sorted.put(0, parseVector(value, mode));
        }
        // Flattening example: keyframes at ticks 0 and 10 give keyTimes [0, 10] and keyValues of
        // six doubles, x y z for each key in turn.
        int[] keyTimes = new int[sorted.size()];
        double[] keyValues = new double[sorted.size() * 3];
        int index = 0;
        for (Map.Entry<Integer, double[]> keyframe : sorted.entrySet()) {
          keyTimes[index] = keyframe.getKey();
          System.arraycopy(keyframe.getValue(), 0, keyValues, index++ * 3, 3);
        }
        channels.add(new int[] { bone, mode });
        allTimes.add(keyTimes);
        allValues.add(keyValues);
      }
    }

    // Splits the collected bone and mode pairs into two arrays so they line up with allTimes and
    // allValues by position.
    int count = channels.size();
    int[] indices = new int[count];
    int[] modes = new int[count];
    for (int index = 0; index < count; ++index) {
      indices[index] = channels.get(index)[0];
      modes[index] = channels.get(index)[1];
    }
    return new III1(id, period, wrapping, indices, modes, allTimes.toArray(new int[0][]), allValues.toArray(new double[0][]));
  }

  /**
   * Arrays contribute their first three elements; a single number is copied to all three axes, so
   * 2 becomes [2, 2, 2]; any other JSON shape throws.
   */
  private static double[] parseVector(JsonElement value, int mode) {
    if (value.isJsonArray()) {
      JsonArray array = value.getAsJsonArray();
      return new double[] { array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble() };
    }
    if (value.isJsonPrimitive()) {
      double scalar = value.getAsDouble();
      return new double[] { scalar, scalar, scalar };
    }
    throw new IllegalArgumentException(stringConstant13() + value);
  }

  /**
   * Samples every channel at the given tick by linear interpolation between the surrounding
   * keyframes and adds the result, scaled by weight, into the accumulator; several clips can be
   * blended by calling this on the same accumulator with different weights.
   */
  public void accumulate(double tick, double weight, PoseMix accumulator) {
    double time = tick;
    // Wrapping maps time into the range 0 up to period: with period 30, tick 65 becomes 5 and tick
    // -5 becomes -5 % 30 = -5, then 25.
    if (wrapping && period > 0) {
      time %= period;
      if (time < 0.0) {
        time += period;
      }
    }
    for (int channel = 0; channel < indices.length; ++channel) {
      int[] keyTimes = times[channel];
      double[] keyValues = values[channel];
      int length = keyTimes.length;
      int left;
      double fraction;
      // Times at or before the first key, or channels with one key, use the first key unchanged;
      // times at or after the last key hold the last key.
      if (length == 1 || time <= keyTimes[0]) {
        left = 0;
        fraction = 0.0;
      } else if (time >= keyTimes[length - 1]) {
        left = length - 1;
        fraction = 0.0;
      } else {
        // Binary search for the keyframe pair surrounding the time
        int low = 0;
        int high = length - 1;
        // The loop keeps keyTimes[low] <= time < keyTimes[high]; for keys [0, 10, 20] and time 15,
        // mid 1 has 10 <= 15 so low becomes 1, and the loop stops with the pair 10 and 20.
        while (high - low > 1) {
          int mid = low + high >>> 1;
          if (keyTimes[mid] <= time) {
            low = mid;
          } else {
            high = mid;
          }
        }
        left = low;
        // Continuing the example, fraction = (15 - 10) / (20 - 10) = 0.5; the divisor is never
        // zero because the TreeMap leaves distinct, ascending ticks.
        fraction = (time - keyTimes[left]) / (double) (keyTimes[high] - keyTimes[left]);
      }
      // PoseMix arrays hold three consecutive slots per bone, so bone 4 uses slots 12 to 14.
      int offset = indices[channel] * 3;
      for (int axis = 0; axis < 3; ++axis) {
        double value = keyValues[left * 3 + axis];
        // Skipping at fraction 0 also avoids reading key left + 1 when left is the last key; with
        // fraction 0.5 between values 2 and 4 this gives 3.
        if (fraction > 0.0) {
          value += (keyValues[(left + 1) * 3 + axis] - value) * fraction;
        }
        // Modes 0 and 1 add the weighted value directly, while mode 2 adds only its distance from
        // 1, so a value of 1 leaves the sum unchanged.
        switch (modes[channel]) {
          case 0 -> accumulator.do_[offset + axis] += value * weight;
          case 1 -> accumulator.if_[offset + axis] += value * weight;
          // A value of 1.2 at weight 0.5 adds 0.1.
          default -> accumulator.scale[offset + axis] += (value - 1.0) * weight;
        }
      }
    }
  }

  /**
   * Derives a key from the lookup class name hash, the id hash and a fixed mask, then XORs each
   * char with the high bits of a linear congruential step of that key; long results pack the first
   * four chars into 16-bit groups, int results pack the first two, and anything else is returned
   * as an interned string.
   */
  private static Object decode(MethodHandles.Lookup lookup, String id, Class<?> type, String encoded) {
    int key = lookup.lookupClass().getName().hashCode() * 31 + id.hashCode() ^ 0xE2ACD19C;
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; ++index) {
      key = key * 1103515245 + 12345;
      chars[index] ^= key >>> 16;
    }
    if (type == long.class) {
      return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
    }
    if (type == int.class) {
      return (chars[0] << 16) | chars[1];
    }
    return new String(chars).intern();
  }

  /**
   * Each constant getter follows the same pattern: reads its own cell, resolves on first use
   * through constant with handle0, and stores either the value or the LinkageError, so later calls
   * return the cached value or rethrow the same error.
   */
  private static int intConstant0() {
    Linkage cell = Linkage.cells.get(0);
    if (cell == null) {
      try {
        cell = Linkage.keep(0, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(0, null, error);
      }
    }
    return (int) cell.get();
  }

  /**
   * Caches in cell 1 the static method handle of this class whose type comes from type0; a
   * reflective failure is stored as the matching LinkageError from failure.
   */
  private static MethodHandle handle0() {
    Linkage cell = Linkage.cells.get(1);
    if (cell == null) {
      try {
        cell = Linkage.keep(1, MethodHandles.lookup().findStatic(III1.class, "", type0()), null);
      } catch (ReflectiveOperationException error) {
        cell = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        cell = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) cell.get();
  }

  /**
   * Builds the type (Lookup, String, Class, String) returning Object, the same shape as decode.
   */
  private static MethodType type0() {
    Class<?>[] classes = new Class<?>[4];
    classes[0] = MethodHandles.Lookup.class;
    classes[1] = String.class;
    classes[2] = Class.class;
    classes[3] = String.class;
    return MethodType.methodType(Object.class, classes);
  }

  /**
   * Same pattern as intConstant0, using cell 2.
   */
  private static int intConstant1() {
    Linkage cell = Linkage.cells.get(2);
    if (cell == null) {
      try {
        cell = Linkage.keep(2, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(2, null, error);
      }
    }
    return (int) cell.get();
  }

  /**
   * Same pattern as intConstant0, using cell 3.
   */
  private static int intConstant2() {
    Linkage cell = Linkage.cells.get(3);
    if (cell == null) {
      try {
        cell = Linkage.keep(3, Linkage.constant(handle0(), MethodHandles.lookup(), "", int.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(3, null, error);
      }
    }
    return (int) cell.get();
  }

  /**
   * The string getters below use cells 4 to 14 in turn, one cell per constant.
   */
  private static String stringConstant3() {
    Linkage cell = Linkage.cells.get(4);
    if (cell == null) {
      try {
        cell = Linkage.keep(4, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(4, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant4() {
    Linkage cell = Linkage.cells.get(5);
    if (cell == null) {
      try {
        cell = Linkage.keep(5, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(5, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant5() {
    Linkage cell = Linkage.cells.get(6);
    if (cell == null) {
      try {
        cell = Linkage.keep(6, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(6, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant6() {
    Linkage cell = Linkage.cells.get(7);
    if (cell == null) {
      try {
        cell = Linkage.keep(7, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(7, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant7() {
    Linkage cell = Linkage.cells.get(8);
    if (cell == null) {
      try {
        cell = Linkage.keep(8, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(8, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant8() {
    Linkage cell = Linkage.cells.get(9);
    if (cell == null) {
      try {
        cell = Linkage.keep(9, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(9, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant9() {
    Linkage cell = Linkage.cells.get(10);
    if (cell == null) {
      try {
        cell = Linkage.keep(10, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(10, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant10() {
    Linkage cell = Linkage.cells.get(11);
    if (cell == null) {
      try {
        cell = Linkage.keep(11, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(11, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant11() {
    Linkage cell = Linkage.cells.get(12);
    if (cell == null) {
      try {
        cell = Linkage.keep(12, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(12, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant12() {
    Linkage cell = Linkage.cells.get(13);
    if (cell == null) {
      try {
        cell = Linkage.keep(13, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(13, null, error);
      }
    }
    return (String) cell.get();
  }

  private static String stringConstant13() {
    Linkage cell = Linkage.cells.get(14);
    if (cell == null) {
      try {
        cell = Linkage.keep(14, Linkage.constant(handle0(), MethodHandles.lookup(), "", String.class, ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(14, null, error);
      }
    }
    return (String) cell.get();
  }

  // Caches each resolved constant, or the error raised while resolving it
  private static final class Linkage {
    /**
     * Fifteen cells, indices 0 to 14, one per getter in the outer class; a null cell means not yet
     * resolved.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(15);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet stores only into an empty cell, so when threads race the first stored result
     * wins and every caller gets that same cell back.
     */
    static Linkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    /**
     * A stored error is rethrown on every call, so a failed resolution fails the same way each
     * time.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    static Object site(MethodHandle bootstrap, Object... args) {
      try {
        Object made = bootstrap.invokeWithArguments(args);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) made).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    /**
     * Requires a handle whose first parameter is a Lookup and which takes at least two parameters;
     * the result passes through identity of the requested class in args[2], and any non-Error
     * throwable is wrapped in BootstrapMethodError.
     */
    static Object constant(MethodHandle handle, Object... args) {
      try {
        if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError();
        return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    /**
     * Prefers a LinkageError already set as the cause; otherwise maps access, method and field
     * lookup failures to their matching errors, falling back to IncompatibleClassChangeError, with
     * the original cause attached.
     */
    static LinkageError failure(ReflectiveOperationException vanilla) {
      if (vanilla.getCause() instanceof LinkageError)
        return (LinkageError) vanilla.getCause();
      LinkageError error = new IncompatibleClassChangeError(vanilla.getMessage());
      if (vanilla instanceof IllegalAccessException)
        error = new IllegalAccessError(vanilla.getMessage());
      if (vanilla instanceof NoSuchMethodException)
        error = new NoSuchMethodError(vanilla.getMessage());
      if (vanilla instanceof NoSuchFieldException)
        error = new NoSuchFieldError(vanilla.getMessage());
      error.initCause(vanilla.getCause() == null ? vanilla : vanilla.getCause());
      return error;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
