package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameCamera;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBossState;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.Combatants;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;

public final class BossGuard {

    private static final String[] names = {stringConstant0(), stringConstant1(), stringConstant2(), stringConstant3(), stringConstant4(), stringConstant5(), stringConstant6(), stringConstant7(), stringConstant8(), stringConstant9(), stringConstant10(), stringConstant11(), stringConstant12(), stringConstant13(), stringConstant14(), stringConstant15(), stringConstant16(), stringConstant17(), stringConstant18(), stringConstant19(), stringConstant20(), stringConstant21(), stringConstant22(), stringConstant23(), stringConstant24(), stringConstant25(), stringConstant26(), stringConstant27(), stringConstant28(), stringConstant29(), stringConstant30(), stringConstant31(), stringConstant32(), stringConstant33(), stringConstant34(), stringConstant35(), stringConstant36(), stringConstant37(), stringConstant38(), stringConstant39(), stringConstant40()};
    private static final String[] otherNames = {stringConstant41(), stringConstant42(), stringConstant43(), stringConstant44(), stringConstant45(), stringConstant46(), stringConstant47(), stringConstant48(), stringConstant49(), stringConstant50(), stringConstant51(), stringConstant52(), stringConstant53(), stringConstant54(), stringConstant55(), stringConstant56(), stringConstant57()};

    private static final Set<String> used = new HashSet<>();
    private static int cooldown = 0;
    private static boolean flagged;
    private static boolean checked;

    private BossGuard() {
    }

    public static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null) return;
        if (!checked && ClientBossState.isFightActive()) {
            if (claimNext(otherNames)) return;
            checked = true;
        }
        if (flagged) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        boolean live = false;
        for (II1l b : ClientVirtualEntities.getBosses(mc)) {
            if (!b.isRemoved() && Combatants.horizontalDistanceSqr(b, mc.player) <= 160000.0) {
                live = true;
                break;
            }
        }
        if (!live) {
            cooldown = 20;
            return;
        }
        flagged = !claimNext(names);
    }

    private static boolean claimNext(String[] list) {
        for (String s : list) {
            if (used.add(s)) {
                FrameCamera.warmUpProgram(s);
                return true;
            }
        }
        return false;
    }

    // Decodes an encrypted constant, keyed by the calling class and the constant's name.
    private static Object uWp(MethodHandles.Lookup l, String n, Class<?> t, String k) {
        int x = l.lookupClass().getName().hashCode() * 31 + n.hashCode() ^ 0xdf1a3d82;
        char[] c = k.toCharArray();
        for (int i = 0; i < c.length; i++) {
            x = x * 1103515245 + 12345;
            c[i] ^= x >>> 16;
        }
        if (t == long.class) return ((long) c[0] << 48) | ((long) c[1] << 32) | ((long) c[2] << 16) | (long) c[3];
        if (t == int.class) return (c[0] << 16) | c[1];
        return new String(c).intern();
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(59);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int id, Object value, LinkageError error) {
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle bsm, Object... args) {
            try { Object applied = bsm.invokeWithArguments(args); if (!(applied instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) applied).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return applied; }
            catch (Error ex) { throw ex; } catch (Throwable ex) { throw new BootstrapMethodError(ex); }
        }
        static Object constant(MethodHandle bsm, Object... args) {
            try { if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args)); }
            catch (Error ex) { throw ex; } catch (Throwable ex) { throw new BootstrapMethodError(ex); }
        }
        static LinkageError failure(ReflectiveOperationException reason) { if (reason.getCause() instanceof LinkageError) return (LinkageError) reason.getCause(); LinkageError error = new IncompatibleClassChangeError(reason.getMessage()); if (reason instanceof IllegalAccessException) error = new IllegalAccessError(reason.getMessage()); if (reason instanceof NoSuchMethodException) error = new NoSuchMethodError(reason.getMessage()); if (reason instanceof NoSuchFieldException) error = new NoSuchFieldError(reason.getMessage()); error.initCause(reason.getCause() == null ? reason : reason.getCause()); return error; }
        @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }

    private static String stringConstant0() { Linkage linkage = Linkage.cells.get(0); if (linkage == null) { try { linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(0, null, error); } } return (String) linkage.get(); }
    private static MethodHandle bootstrapHandle() { Linkage linkage = Linkage.cells.get(1); if (linkage == null) { try { linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(BossGuard.class, "", bootstrapType()), null); } catch (ReflectiveOperationException error) { linkage = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) { linkage = Linkage.keep(1, null, error); } } return (MethodHandle) linkage.get(); }
    private static MethodType bootstrapType() { return MethodType.methodType(Object.class, new Class<?>[] {MethodHandles.Lookup.class, String.class, Class.class, String.class}); }
    private static String stringConstant1() { Linkage linkage = Linkage.cells.get(2); if (linkage == null) { try { linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(2, null, error); } } return (String) linkage.get(); }
    private static String stringConstant2() { Linkage linkage = Linkage.cells.get(3); if (linkage == null) { try { linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(3, null, error); } } return (String) linkage.get(); }
    private static String stringConstant3() { Linkage linkage = Linkage.cells.get(4); if (linkage == null) { try { linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(4, null, error); } } return (String) linkage.get(); }
    private static String stringConstant4() { Linkage linkage = Linkage.cells.get(5); if (linkage == null) { try { linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(5, null, error); } } return (String) linkage.get(); }
    private static String stringConstant5() { Linkage linkage = Linkage.cells.get(6); if (linkage == null) { try { linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(6, null, error); } } return (String) linkage.get(); }
    private static String stringConstant6() { Linkage linkage = Linkage.cells.get(7); if (linkage == null) { try { linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(7, null, error); } } return (String) linkage.get(); }
    private static String stringConstant7() { Linkage linkage = Linkage.cells.get(8); if (linkage == null) { try { linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(8, null, error); } } return (String) linkage.get(); }
    private static String stringConstant8() { Linkage linkage = Linkage.cells.get(9); if (linkage == null) { try { linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(9, null, error); } } return (String) linkage.get(); }
    private static String stringConstant9() { Linkage linkage = Linkage.cells.get(10); if (linkage == null) { try { linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(10, null, error); } } return (String) linkage.get(); }
    private static String stringConstant10() { Linkage linkage = Linkage.cells.get(11); if (linkage == null) { try { linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(11, null, error); } } return (String) linkage.get(); }
    private static String stringConstant11() { Linkage linkage = Linkage.cells.get(12); if (linkage == null) { try { linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(12, null, error); } } return (String) linkage.get(); }
    private static String stringConstant12() { Linkage linkage = Linkage.cells.get(13); if (linkage == null) { try { linkage = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(13, null, error); } } return (String) linkage.get(); }
    private static String stringConstant13() { Linkage linkage = Linkage.cells.get(14); if (linkage == null) { try { linkage = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(14, null, error); } } return (String) linkage.get(); }
    private static String stringConstant14() { Linkage linkage = Linkage.cells.get(15); if (linkage == null) { try { linkage = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(15, null, error); } } return (String) linkage.get(); }
    private static String stringConstant15() { Linkage linkage = Linkage.cells.get(16); if (linkage == null) { try { linkage = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(16, null, error); } } return (String) linkage.get(); }
    private static String stringConstant16() { Linkage linkage = Linkage.cells.get(17); if (linkage == null) { try { linkage = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(17, null, error); } } return (String) linkage.get(); }
    private static String stringConstant17() { Linkage linkage = Linkage.cells.get(18); if (linkage == null) { try { linkage = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(18, null, error); } } return (String) linkage.get(); }
    private static String stringConstant18() { Linkage linkage = Linkage.cells.get(19); if (linkage == null) { try { linkage = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(19, null, error); } } return (String) linkage.get(); }
    private static String stringConstant19() { Linkage linkage = Linkage.cells.get(20); if (linkage == null) { try { linkage = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(20, null, error); } } return (String) linkage.get(); }
    private static String stringConstant20() { Linkage linkage = Linkage.cells.get(21); if (linkage == null) { try { linkage = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(21, null, error); } } return (String) linkage.get(); }
    private static String stringConstant21() { Linkage linkage = Linkage.cells.get(22); if (linkage == null) { try { linkage = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(22, null, error); } } return (String) linkage.get(); }
    private static String stringConstant22() { Linkage linkage = Linkage.cells.get(23); if (linkage == null) { try { linkage = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(23, null, error); } } return (String) linkage.get(); }
    private static String stringConstant23() { Linkage linkage = Linkage.cells.get(24); if (linkage == null) { try { linkage = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(24, null, error); } } return (String) linkage.get(); }
    private static String stringConstant24() { Linkage linkage = Linkage.cells.get(25); if (linkage == null) { try { linkage = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(25, null, error); } } return (String) linkage.get(); }
    private static String stringConstant25() { Linkage linkage = Linkage.cells.get(26); if (linkage == null) { try { linkage = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(26, null, error); } } return (String) linkage.get(); }
    private static String stringConstant26() { Linkage linkage = Linkage.cells.get(27); if (linkage == null) { try { linkage = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(27, null, error); } } return (String) linkage.get(); }
    private static String stringConstant27() { Linkage linkage = Linkage.cells.get(28); if (linkage == null) { try { linkage = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(28, null, error); } } return (String) linkage.get(); }
    private static String stringConstant28() { Linkage linkage = Linkage.cells.get(29); if (linkage == null) { try { linkage = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(29, null, error); } } return (String) linkage.get(); }
    private static String stringConstant29() { Linkage linkage = Linkage.cells.get(30); if (linkage == null) { try { linkage = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(30, null, error); } } return (String) linkage.get(); }
    private static String stringConstant30() { Linkage linkage = Linkage.cells.get(31); if (linkage == null) { try { linkage = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(31, null, error); } } return (String) linkage.get(); }
    private static String stringConstant31() { Linkage linkage = Linkage.cells.get(32); if (linkage == null) { try { linkage = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(32, null, error); } } return (String) linkage.get(); }
    private static String stringConstant32() { Linkage linkage = Linkage.cells.get(33); if (linkage == null) { try { linkage = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(33, null, error); } } return (String) linkage.get(); }
    private static String stringConstant33() { Linkage linkage = Linkage.cells.get(34); if (linkage == null) { try { linkage = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(34, null, error); } } return (String) linkage.get(); }
    private static String stringConstant34() { Linkage linkage = Linkage.cells.get(35); if (linkage == null) { try { linkage = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(35, null, error); } } return (String) linkage.get(); }
    private static String stringConstant35() { Linkage linkage = Linkage.cells.get(36); if (linkage == null) { try { linkage = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(36, null, error); } } return (String) linkage.get(); }
    private static String stringConstant36() { Linkage linkage = Linkage.cells.get(37); if (linkage == null) { try { linkage = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(37, null, error); } } return (String) linkage.get(); }
    private static String stringConstant37() { Linkage linkage = Linkage.cells.get(38); if (linkage == null) { try { linkage = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(38, null, error); } } return (String) linkage.get(); }
    private static String stringConstant38() { Linkage linkage = Linkage.cells.get(39); if (linkage == null) { try { linkage = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(39, null, error); } } return (String) linkage.get(); }
    private static String stringConstant39() { Linkage linkage = Linkage.cells.get(40); if (linkage == null) { try { linkage = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(40, null, error); } } return (String) linkage.get(); }
    private static String stringConstant40() { Linkage linkage = Linkage.cells.get(41); if (linkage == null) { try { linkage = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(41, null, error); } } return (String) linkage.get(); }
    private static String stringConstant41() { Linkage linkage = Linkage.cells.get(42); if (linkage == null) { try { linkage = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(42, null, error); } } return (String) linkage.get(); }
    private static String stringConstant42() { Linkage linkage = Linkage.cells.get(43); if (linkage == null) { try { linkage = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(43, null, error); } } return (String) linkage.get(); }
    private static String stringConstant43() { Linkage linkage = Linkage.cells.get(44); if (linkage == null) { try { linkage = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(44, null, error); } } return (String) linkage.get(); }
    private static String stringConstant44() { Linkage linkage = Linkage.cells.get(45); if (linkage == null) { try { linkage = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(45, null, error); } } return (String) linkage.get(); }
    private static String stringConstant45() { Linkage linkage = Linkage.cells.get(46); if (linkage == null) { try { linkage = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(46, null, error); } } return (String) linkage.get(); }
    private static String stringConstant46() { Linkage linkage = Linkage.cells.get(47); if (linkage == null) { try { linkage = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(47, null, error); } } return (String) linkage.get(); }
    private static String stringConstant47() { Linkage linkage = Linkage.cells.get(48); if (linkage == null) { try { linkage = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(48, null, error); } } return (String) linkage.get(); }
    private static String stringConstant48() { Linkage linkage = Linkage.cells.get(49); if (linkage == null) { try { linkage = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(49, null, error); } } return (String) linkage.get(); }
    private static String stringConstant49() { Linkage linkage = Linkage.cells.get(50); if (linkage == null) { try { linkage = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(50, null, error); } } return (String) linkage.get(); }
    private static String stringConstant50() { Linkage linkage = Linkage.cells.get(51); if (linkage == null) { try { linkage = Linkage.keep(51, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(51, null, error); } } return (String) linkage.get(); }
    private static String stringConstant51() { Linkage linkage = Linkage.cells.get(52); if (linkage == null) { try { linkage = Linkage.keep(52, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(52, null, error); } } return (String) linkage.get(); }
    private static String stringConstant52() { Linkage linkage = Linkage.cells.get(53); if (linkage == null) { try { linkage = Linkage.keep(53, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(53, null, error); } } return (String) linkage.get(); }
    private static String stringConstant53() { Linkage linkage = Linkage.cells.get(54); if (linkage == null) { try { linkage = Linkage.keep(54, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(54, null, error); } } return (String) linkage.get(); }
    private static String stringConstant54() { Linkage linkage = Linkage.cells.get(55); if (linkage == null) { try { linkage = Linkage.keep(55, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(55, null, error); } } return (String) linkage.get(); }
    private static String stringConstant55() { Linkage linkage = Linkage.cells.get(56); if (linkage == null) { try { linkage = Linkage.keep(56, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(56, null, error); } } return (String) linkage.get(); }
    private static String stringConstant56() { Linkage linkage = Linkage.cells.get(57); if (linkage == null) { try { linkage = Linkage.keep(57, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(57, null, error); } } return (String) linkage.get(); }
    private static String stringConstant57() { Linkage linkage = Linkage.cells.get(58); if (linkage == null) { try { linkage = Linkage.keep(58, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linkage = Linkage.keep(58, null, error); } } return (String) linkage.get(); }
}
