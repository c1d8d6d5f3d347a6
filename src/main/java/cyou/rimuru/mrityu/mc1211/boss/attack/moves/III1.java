/*
 * Registers a single-phase boss attack of kind for_ for tier 4, whose one dynamic strike per
 * variant builds a rotated pattern from the run seed. addAttacks sets a 60-tick windup, 80 active
 * ticks and a lock at tick -60. Each run, fromSample mixes the seed with two long constants, folds
 * it to an int and hands it to createPattern, which takes its rotation from angle. Its texts, two
 * public ints and the mixing constants come from cells in the nested Linkage cache, and all of
 * them share the decoder handle held in cell 1.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.IIll;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec.RunContext;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec.Builder;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class III1 {
   /**
    * Resolved during class initialization, so a stored resolving error is thrown while the class
    * initializes. SECOND_INT works the same way.
    */
   public static final int FIRST_INT = constantInt0();
   public static final double SCALE_A = 2.5;
   public static final double SCALE_B = 0.6;
   public static final double SCALE_C = 0.9;
   public static final double DURATION_A = 60.0;
   public static final double DURATION_B = 300.0;
   public static final double RANGE_A = 18.75;
   private static final double RANGE_B = 10.0;
   public static final int SECOND_INT = constantInt1();
   public static final double RADIUS = 2.25;
   /**
    * angle uses a quarter of this full turn.
    */
   private static final double TWO_PI = 6.283185307179586;

   private III1() {
   }

   public static void addAttacks(AttackSet target) {
      // The lock at tick -60 equals minus the windup, so the target is fixed as the windup begins,
      // with no lead.
      Builder builder = AttackSpec.builder(
            AttackSpec.Kind.for_,
            13,
            constantString3()
         )
         .labels(constantString1(), constantString2())
         .hint(constantString0())
         .setWindup(60)
         .setActive(80)
         .addLock(TargetLock.atTick(-60));

      // Two passes: the first one uses firstVariant, the second one secondVariant
      for (int pass = 0; pass < 2; pass++) {
         if (pass == 0) {
            builder.firstVariant();
         } else {
            builder.secondVariant();
         }

         // Both variants get the same strike at tick offset 0 with delay 20. No cue is added, so
         // this attack raises no ghost blocks.
         builder.addDynamicStrike(0, 26, III1::fromSample, 20.0F, 0.0, 0);
      }

      target.addSpec(
         builder.closePhases()
            .setTiers(4)
            .markFar()
            .markArena()
            .markAimed()
            .mark()
            .build()
      );
   }

   /**
    * Exposes the same folding that fromSample applies to the mixed seed.
    */
   public static int seedFrom(long value) {
      return IIll.foldLong(value);
   }

   /**
    * The seed is XORed with constantInt2() before hashing, and the hash is scaled by a quarter
    * turn. A hash of 0.5, for example, gives 0.5 × 6.2832 / 4 ≈ 0.785 radians.
    */
   public static double angle(int seed) {
      return IIll.unitHash(0, 0, seed ^ constantInt2(), 0)
         * TWO_PI
         / 4.0;
   }

   /**
    * The same seed is passed to the pattern and used to derive its angle, so equal seeds give
    * identical patterns.
    */
   public static StrikeShape.Pattern createPattern(int seed) {
      double angle = angle(seed);
      return new StrikeShape.Pattern(
         0, seed, SCALE_A, SCALE_B, SCALE_C, DURATION_A, DURATION_B, RANGE_A, true, RANGE_B, 4, RADIUS, angle
      );
   }

   private static StrikeShape fromSample(RunContext sample) {
      long value = sample.seed();
      // seed * constantLong0() + constantLong1() is computed in long arithmetic and wraps on
      // overflow before it is folded to an int.
      int seed = seedFrom(value * constantLong0() + constantLong1());
      return createPattern(seed);
   }

   // Decodes an encoded constant into a long, an int or an interned string, depending on the requested type
   private static Object bootstrap(Lookup lookup, String name, Class type, String encoded) {
      // Uses the same derivation as II1l's decoder but a different XOR constant, so the same
      // encoded text decodes differently in each class.
      int state = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x249cef1a;
      char[] chars = encoded.toCharArray();

      for (int index = 0; index < chars.length; index++) {
         state = state * 1103515245 + 12345;
         chars[index] = (char)(chars[index] ^ state >>> 16);
      }

      if (type == long.class) {
         // Four characters, 16 bits each, are packed big-endian into the long, so a long needs at
         // least four characters.
         return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
      } else {
         // Two characters make an int, and any other type yields the whole array as an interned
         // string.
         return type == int.class ? chars[0] << 16 | chars[1] : new String(chars).intern();
      }
   }

   /**
    * Cell 0 is resolved once; a stored error is rethrown on every later call.
    */
   private static int constantInt0() {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               0,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
         }
      }

      // Unboxes the Integer that get() returns, or throws its stored error.
      return (Integer)linked.get();
   }

   /**
    * Cell 1 caches the decoder handle. A reflective failure is turned into a LinkageError by
    * Linkage.failure and kept.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(III1.class, "", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   /**
    * Matches bootstrap's parameters (Lookup, String, Class, String) returning Object.
    */
   private static MethodType bootstrapType() {
      Class[] parameters = new Class[]{Lookup.class, String.class, Class.class, String.class};
      return MethodType.methodType(Object.class, parameters);
   }

   private static int constantInt1() {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               2,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      }

      return (Integer)linked.get();
   }

   /**
    * Cells 3 to 6 hold the hint, the two labels and the spec name, each resolved once.
    */
   private static String constantString0() {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               3,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      }

      return (String)linked.get();
   }

   private static String constantString1() {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               4,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      }

      return (String)linked.get();
   }

   private static String constantString2() {
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               5,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
         }
      }

      return (String)linked.get();
   }

   private static String constantString3() {
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               6,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
         }
      }

      return (String)linked.get();
   }

   /**
    * Cell 7 holds the mask that angle XORs into the seed.
    */
   private static int constantInt2() {
      Linkage linked = Linkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               7,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
         }
      }

      return (Integer)linked.get();
   }

   /**
    * Cells 8 and 9 hold the scale and offset that fromSample applies to the run seed.
    */
   private static long constantLong0() {
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               8,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
         }
      }

      return (Long)linked.get();
   }

   private static long constantLong1() {
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Linkage.keep(
               9,
               Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""),
               null
            );
         } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
         }
      }

      return (Long)linked.get();
   }

   // Caches the outcome of each lazily resolved constant or handle, either its value or the error it raised
   private static final class Linkage {
      final Object value;
      final LinkageError error;
      /**
       * Holds one cell for each loader index, 0 to 9.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet keeps only the first outcome, and the cell's current value is returned, so
       * racing callers agree.
       */
      static Linkage keep(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, null, new Linkage(value, error));
         return cells.get(cell);
      }

      /**
       * Rethrows the same stored error instance on every call.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Requires a CallSite whose target type equals arguments[2]. Errors pass through unchanged,
       * and other throwables are wrapped in BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (made instanceof CallSite) {
               CallSite callSite = (CallSite)made;
               if (!callSite.getTarget().type().equals(arguments[2])) {
                  throw new WrongMethodTypeException();
               } else {
                  return made;
               }
            } else {
               throw new ClassCastException();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * The handle must take at least two parameters, the first a Lookup. Identity of arguments[2]
       * casts or unboxes the result to the requested type.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>)arguments[2])
                  .invoke(bootstrap.invokeWithArguments(arguments));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * A LinkageError cause is returned directly. Otherwise an error is picked by exception type,
       * defaulting to IncompatibleClassChangeError, with the cause attached.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         }

         LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
         if (thrown instanceof IllegalAccessException) {
            error = new IllegalAccessError(thrown.getMessage());
         }

         if (thrown instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(thrown.getMessage());
         }

         if (thrown instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(thrown.getMessage());
         }

         error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
         return error;
      }

      /**
       * Rethrows any throwable unchecked through the generic cast.
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
