/*
 * Defines a table of constants and nothing else: a run of public static final int scalars whose
 * values all lie between 0 and 66, followed by public static final int arrays holding much larger
 * positive values. There are no methods, so the only code that executes is the static initializer
 * that builds the arrays. The scalars are constant variables, so javac copies their values into
 * every class that reads them, and such reads never trigger initialization of this class, while
 * the first read of any array field does. Values repeat freely among scalars and among arrays, and
 * no code here links a scalar to an array.
 */
package com.google.android.material;

/**
 * Declared final, so it cannot be extended. With no declared constructor, Java supplies a public
 * no-argument one, but an instance would hold no state because every member is static.
 */
public final class k {
    /**
     * Scalar declarations follow ASCII name order: a bare letter precedes its digit forms (G
     * before G0), digits ascend within a letter, and every uppercase name precedes every lowercase
     * one (Z6 before a0). Keeping that order when adding a name keeps the list searchable by eye.
     * Because these values are inlined into callers at compile time, changing one here has no
     * effect on an already compiled class until that class is recompiled.
     */
    public static final int A0 = 8;
    /**
     * Names need not carry distinct values: A2 and A5 are both 3. Code that matches on the value 3
     * cannot tell which name was meant, and a switch cannot use both as separate case labels,
     * since duplicate case constants do not compile.
     */
    public static final int A2 = 3;
    public static final int A5 = 3;
    /**
     * From A6 through Z6 and on through a7 to r7, each next name is one greater (A6 = 21, Z6 = 46,
     * a7 = 47). The exception is k7, which is 59 after j7 at 56, so no value here can safely be
     * derived by adding one to a neighbour.
     */
    public static final int A6 = 21;
    /**
     * The names ending in 0 from A0 to Z0 climb from 8 to 33 in steps of one. The count continues
     * into a1 = 34 through d1 = 37, then e1 jumps to 39 and f1, g1 follow with 40 and 41.
     */
    public static final int B0 = 9;
    public static final int B2 = 4;
    /**
     * The digit-3 names restart their count: B3 through K3 take 0 to 9, then M3 drops back to 0
     * and climbs to T3 = 7, after which U3 and V3 are 11 and 12.
     */
    public static final int B3 = 0;
    public static final int B5 = 4;
    public static final int B6 = 22;
    public static final int C0 = 10;
    public static final int C2 = 5;
    public static final int C3 = 1;
    public static final int C5 = 5;
    public static final int C6 = 23;
    public static final int D0 = 11;
    public static final int D3 = 2;
    public static final int D5 = 6;
    public static final int D6 = 24;
    public static final int E0 = 12;
    public static final int E3 = 3;
    public static final int E5 = 7;
    public static final int E6 = 25;
    public static final int F0 = 13;
    public static final int F3 = 4;
    public static final int F6 = 26;
    /**
     * Single-letter names form their own runs. G through R hold 0 to 11 in steps of one. U through
     * Z restart at 0 and reach 5, and that run carries on in the lowercase block as a0 = 6 up to
     * o0 = 20.
     */
    public static final int G = 0;
    public static final int G0 = 14;
    public static final int G3 = 5;
    public static final int G6 = 27;
    public static final int H = 1;
    public static final int H0 = 15;
    public static final int H3 = 6;
    public static final int H6 = 28;
    public static final int I = 2;
    public static final int I0 = 16;
    public static final int I3 = 7;
    public static final int I6 = 29;
    public static final int J = 3;
    public static final int J0 = 17;
    public static final int J3 = 8;
    public static final int J6 = 30;
    public static final int K = 4;
    public static final int K0 = 18;
    public static final int K3 = 9;
    public static final int K6 = 31;
    public static final int L = 5;
    public static final int L0 = 19;
    /**
     * L1 is 0 and M1 is 2, so 1 is skipped in this run, which then climbs to P1 = 5. R1/S1, U1 to
     * Z1, i1 to o1, r1/s1 and u1 to w1 each start again at 0.
     */
    public static final int L1 = 0;
    public static final int L6 = 32;
    public static final int M = 6;
    public static final int M0 = 20;
    public static final int M1 = 2;
    public static final int M3 = 0;
    public static final int M6 = 33;
    public static final int N = 7;
    public static final int N0 = 21;
    public static final int N1 = 3;
    public static final int N3 = 1;
    public static final int N6 = 34;
    public static final int O = 8;
    public static final int O0 = 22;
    public static final int O1 = 4;
    public static final int O3 = 2;
    public static final int O6 = 35;
    public static final int P = 9;
    public static final int P0 = 23;
    public static final int P1 = 5;
    public static final int P3 = 3;
    /**
     * P5 through Z5 count 0 to 10. a5 through j5 restart at 0 and reach 9, and l5 through t5
     * restart once more but step from r5 = 6 straight to s5 = 9.
     */
    public static final int P5 = 0;
    public static final int P6 = 36;
    public static final int Q = 10;
    public static final int Q0 = 24;
    public static final int Q2 = 0;
    public static final int Q3 = 4;
    public static final int Q5 = 1;
    public static final int Q6 = 37;
    public static final int R = 11;
    public static final int R0 = 25;
    public static final int R1 = 0;
    public static final int R2 = 1;
    public static final int R3 = 5;
    public static final int R4 = 0;
    public static final int R5 = 2;
    public static final int R6 = 38;
    public static final int S0 = 26;
    public static final int S1 = 1;
    public static final int S2 = 2;
    public static final int S3 = 6;
    public static final int S5 = 3;
    public static final int S6 = 39;
    public static final int T0 = 27;
    public static final int T3 = 7;
    public static final int T5 = 4;
    public static final int T6 = 40;
    public static final int U = 0;
    public static final int U0 = 28;
    public static final int U1 = 0;
    /**
     * U2 through Z2 and then a2 through g2 run from 0 to 12 in steps of one, after which h2 is 15
     * and i2 is 16. Q2, k2, m2 and r2 each begin a fresh count at 0.
     */
    public static final int U2 = 0;
    public static final int U3 = 11;
    public static final int U5 = 5;
    public static final int U6 = 41;
    public static final int V = 1;
    public static final int V0 = 29;
    public static final int V1 = 1;
    public static final int V2 = 1;
    public static final int V3 = 12;
    public static final int V5 = 6;
    public static final int V6 = 42;
    public static final int W = 2;
    public static final int W0 = 30;
    public static final int W1 = 2;
    public static final int W2 = 2;
    public static final int W5 = 7;
    public static final int W6 = 43;
    public static final int X = 3;
    public static final int X0 = 31;
    public static final int X1 = 3;
    public static final int X2 = 3;
    public static final int X3 = 0;
    public static final int X4 = 0;
    public static final int X5 = 8;
    public static final int X6 = 44;
    public static final int Y = 4;
    public static final int Y0 = 32;
    public static final int Y1 = 4;
    public static final int Y2 = 4;
    public static final int Y3 = 1;
    public static final int Y5 = 9;
    public static final int Y6 = 45;
    public static final int Z = 5;
    public static final int Z0 = 33;
    public static final int Z1 = 5;
    public static final int Z2 = 5;
    public static final int Z3 = 2;
    public static final int Z5 = 10;
    public static final int Z6 = 46;
    public static final int a0 = 6;
    public static final int a1 = 34;
    public static final int a2 = 6;
    public static final int a3 = 6;
    public static final int a5 = 0;
    public static final int a6 = 12;
    public static final int a7 = 47;
    public static final int b0 = 7;
    public static final int b1 = 35;
    public static final int b2 = 7;
    public static final int b3 = 7;
    public static final int b5 = 1;
    public static final int b6 = 14;
    public static final int b7 = 48;
    public static final int c0 = 8;
    public static final int c1 = 36;
    public static final int c2 = 8;
    public static final int c3 = 8;
    public static final int c4 = 0;
    public static final int c5 = 2;
    public static final int c7 = 49;
    public static final int d0 = 9;
    public static final int d1 = 37;
    public static final int d2 = 9;
    public static final int d3 = 9;
    public static final int d4 = 1;
    public static final int d5 = 3;
    /**
     * f6 through z6 take 0 to 20, and d6 is also 0, so d6 and f6 compare equal. A6 then picks up
     * at 21, but ASCII ordering puts A6 much earlier in the list.
     */
    public static final int d6 = 0;
    public static final int d7 = 50;
    public static final int e0 = 10;
    public static final int e1 = 39;
    public static final int e2 = 10;
    public static final int e3 = 10;
    public static final int e5 = 4;
    public static final int e7 = 51;
    public static final int f0 = 11;
    public static final int f1 = 40;
    public static final int f2 = 11;
    public static final int f3 = 11;
    public static final int f4 = 0;
    public static final int f5 = 5;
    public static final int f6 = 0;
    public static final int f7 = 52;
    public static final int g0 = 12;
    public static final int g1 = 41;
    public static final int g2 = 12;
    public static final int g3 = 12;
    public static final int g4 = 1;
    public static final int g5 = 6;
    public static final int g6 = 1;
    public static final int g7 = 53;
    public static final int h0 = 13;
    public static final int h2 = 15;
    public static final int h3 = 13;
    public static final int h5 = 7;
    public static final int h6 = 2;
    public static final int h7 = 54;
    public static final int i0 = 14;
    public static final int i1 = 0;
    public static final int i2 = 16;
    public static final int i3 = 14;
    public static final int i4 = 0;
    public static final int i5 = 8;
    public static final int i6 = 3;
    public static final int i7 = 55;
    public static final int j0 = 15;
    public static final int j1 = 1;
    public static final int j3 = 15;
    public static final int j4 = 1;
    public static final int j5 = 9;
    public static final int j6 = 4;
    public static final int j7 = 56;
    public static final int k0 = 16;
    public static final int k1 = 2;
    public static final int k2 = 0;
    public static final int k3 = 16;
    public static final int k4 = 2;
    public static final int k6 = 5;
    public static final int k7 = 59;
    /**
     * l through s hold 0 to 7, and the later single letters v, w and x start over at 0, 1 and 2.
     */
    public static final int l = 0;
    public static final int l0 = 17;
    public static final int l1 = 3;
    public static final int l3 = 19;
    public static final int l5 = 0;
    public static final int l6 = 6;
    public static final int l7 = 60;
    public static final int m = 1;
    public static final int m0 = 18;
    public static final int m1 = 4;
    public static final int m2 = 0;
    public static final int m3 = 20;
    public static final int m4 = 0;
    public static final int m5 = 1;
    public static final int m6 = 7;
    public static final int m7 = 61;
    public static final int n = 2;
    public static final int n0 = 19;
    public static final int n1 = 5;
    public static final int n2 = 1;
    public static final int n4 = 1;
    public static final int n5 = 2;
    public static final int n6 = 8;
    public static final int n7 = 62;
    public static final int o = 3;
    public static final int o0 = 20;
    public static final int o1 = 6;
    public static final int o3 = 0;
    public static final int o4 = 2;
    public static final int o5 = 3;
    public static final int o6 = 9;
    public static final int o7 = 63;
    public static final int p = 4;
    public static final int p3 = 1;
    public static final int p5 = 4;
    public static final int p6 = 10;
    public static final int p7 = 64;
    public static final int q = 5;
    public static final int q3 = 2;
    public static final int q4 = 0;
    public static final int q5 = 5;
    public static final int q6 = 11;
    public static final int q7 = 65;
    public static final int r = 6;
    public static final int r0 = 3;
    public static final int r1 = 0;
    public static final int r2 = 0;
    public static final int r4 = 1;
    public static final int r5 = 6;
    public static final int r6 = 12;
    public static final int r7 = 66;
    public static final int s = 7;
    public static final int s1 = 1;
    public static final int s2 = 1;
    public static final int s3 = 1;
    public static final int s5 = 9;
    public static final int s6 = 13;
    /**
     * t0 and u0 are 0 and 1, then v0 is 3, skipping 2, and w0 through z0 continue from 4 to 7. A0
     * is 8, so the count resumes across the case boundary even though A0 is declared far above.
     */
    public static final int t0 = 0;
    public static final int t2 = 2;
    public static final int t3 = 2;
    /**
     * t4 through x4 count 0 to 4. The other digit-4 names form short runs that each begin at 0,
     * such as c4/d4, i4/j4/k4, m4/n4/o4 and q4/r4, so the value 0 alone appears under many names.
     */
    public static final int t4 = 0;
    public static final int t5 = 10;
    public static final int t6 = 14;
    /**
     * t7, u7 and v7 hold 0, 1 and 2, unrelated to the a7 to r7 run that ends at 66 just above.
     */
    public static final int t7 = 0;
    public static final int u0 = 1;
    public static final int u1 = 0;
    public static final int u3 = 3;
    public static final int u4 = 1;
    public static final int u6 = 15;
    public static final int u7 = 1;
    public static final int v = 0;
    public static final int v0 = 3;
    public static final int v1 = 1;
    public static final int v3 = 4;
    public static final int v4 = 2;
    public static final int v6 = 16;
    public static final int v7 = 2;
    public static final int w = 1;
    public static final int w0 = 4;
    public static final int w1 = 2;
    public static final int w3 = 6;
    public static final int w4 = 3;
    public static final int w6 = 17;
    public static final int x = 2;
    public static final int x0 = 5;
    public static final int x3 = 7;
    public static final int x4 = 4;
    public static final int x5 = 0;
    public static final int x6 = 18;
    public static final int y0 = 6;
    public static final int y3 = 8;
    public static final int y5 = 1;
    public static final int y6 = 19;
    public static final int z0 = 7;
    public static final int z3 = 9;
    public static final int z5 = 2;
    public static final int z6 = 20;
    /**
     * Has 29 elements, so valid indices are 0 to 28, and a[29] throws
     * ArrayIndexOutOfBoundsException. final fixes only the reference. Any code with access can
     * still assign an element, and that write is seen by every reader because all readers share
     * the one array object. The elements are written in ascending order.
     */
    public static final int[] a = {2130968673, 2130968681, 2130968682, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906,
            2130968907, 2130968945, 2130968966, 2130968967, 2130968998, 2130969110, 2130969117, 2130969123,
            2130969124, 2130969128, 2130969151, 2130969173, 2130969301, 2130969407, 2130969465, 2130969478,
            2130969479, 2130969606, 2130969610, 2130969738, 2130969751};
    /**
     * Has one element, whose value also opens G1, K2 and K4. Each array initializer creates its
     * own object, so b is never the same reference as any of them.
     */
    public static final int[] b = {16842931};
    public static final int[] c = {16843071};
    /**
     * Has length zero: a loop over it runs no iterations, and reading d[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] d = new int[0];
    /**
     * Has six elements, and the first two equal a[0] and a[1]. The same number can sit in several
     * arrays, and its index belongs to each array separately rather than being shared.
     */
    public static final int[] e = {2130968673, 2130968681, 2130968827, 2130969110, 2130969610, 2130969751};
    public static final int[] f = {2130969022, 2130969157};
    public static final int[] g = {16842994, 2130968737, 2130968738, 2130969289, 2130969290, 2130969402, 2130969553, 2130969557};
    /**
     * Holds the same six values in the same order as H5, yet the two fields name distinct array
     * objects: h == H5 is false while java.util.Arrays.equals(h, H5) is true.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] i = {16842960, 16843161};
    /**
     * Starts with 16843161, which is also the last element of i and the only element of I5. The
     * value is j[0], i[1] and I5[0], so its position depends on the array that holds it.
     */
    public static final int[] j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] k = {16842964, 16843919, 16844096, 2130968998, 2130969023, 2130969279, 2130969280, 2130969596};
    public static final int[] t = {2130969590, 2130969591, 2130969593, 2130969594};
    public static final int[] u = {2130969275, 2130969276, 2130969277};
    public static final int[] y = {16843033, 2130969580, 2130969736, 2130969737};
    public static final int[] z = {16843074, 2130969732, 2130969733, 2130969734};
    public static final int[] A = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Has 22 elements. Its tail repeats O5's tail: B[16] and B[17] equal O5[12] and O5[13], and
     * B[20] and B[21] equal O5[14] and O5[15], while B[18] and B[19] have no counterpart in O5.
     * B[0] equals A[0], s0[0], s7[0], x7[0] and l4[0].
     */
    public static final int[] B = {16842804, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968984, 2130968985, 2130968986, 2130968987, 2130969002, 2130969057,
            2130969088, 2130969097, 2130969199, 2130969282, 2130969653, 2130969708};
    /**
     * Elements ascend from start to end with gaps, for instance from 2130968591 straight to
     * 2130968593. Inserting or removing one entry shifts the index of every entry after it.
     */
    public static final int[] C = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968616, 2130968624, 2130968625, 2130968626, 2130968627, 2130968661,
            2130968710, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968740, 2130968741,
            2130968774, 2130968784, 2130968840, 2130968841, 2130968842, 2130968844, 2130968845, 2130968846,
            2130968847, 2130968864, 2130968866, 2130968877, 2130968917, 2130968963, 2130968964, 2130968965,
            2130968969, 2130968974, 2130968991, 2130968992, 2130968995, 2130968996, 2130968997, 2130969123,
            2130969141, 2130969285, 2130969286, 2130969287, 2130969288, 2130969291, 2130969292, 2130969293,
            2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969434, 2130969435,
            2130969436, 2130969464, 2130969466, 2130969486, 2130969488, 2130969489, 2130969490, 2130969531,
            2130969534, 2130969535, 2130969536, 2130969567, 2130969568, 2130969618, 2130969676, 2130969678,
            2130969679, 2130969680, 2130969682, 2130969683, 2130969684, 2130969685, 2130969696, 2130969697,
            2130969753, 2130969754, 2130969756, 2130969757, 2130969816, 2130969830, 2130969831, 2130969832,
            2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839};
    public static final int[] D = {2130968674, 2130968685, 2130968686, 2130968688, 2130968689, 2130968690, 2130969125, 2130969126,
            2130969351, 2130969414, 2130969813, 2130969814};
    public static final int[] E = {16843065, 2130969115, 2130969152, 2130969363, 2130969546, 2130969548, 2130969765, 2130969768,
            2130969770};
    public static final int[] F = {2130968683, 2130968998, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969118,
            2130969406, 2130969427, 2130969429, 2130969430};
    /**
     * Has two elements. S[0] is the same value as q0[1] and x7[5], each at a different position.
     */
    public static final int[] S = {16843072, 2130969167};
    /**
     * Has 22 elements. T[13] through T[19] hold the seven values of z2 in the same order, so z2[0]
     * equals T[13] and z2[6] equals T[19]. The two are separate arrays, however, and editing one
     * never changes the other.
     */
    public static final int[] T = {16843039, 16843040, 16843840, 2130968683, 2130968697, 2130968698, 2130968699, 2130968700,
            2130968701, 2130968703, 2130968704, 2130968705, 2130969103, 2130969308, 2130969309, 2130969310,
            2130969427, 2130969429, 2130969430, 2130969433, 2130969540, 2130969543};
    public static final int[] p0 = {2130968628};
    /**
     * Has 13 elements. q0[0] equals c's single element and q0[1] equals S[0]. Its last five values
     * are five of the first seven values of k5, lacking 2130968910 and 2130968913, so q0[8] equals
     * k5[0] but q0[10] equals k5[3].
     */
    public static final int[] q0 = {16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
            2130968908, 2130968909, 2130968911, 2130968912, 2130968914};
    /**
     * Has 42 elements, indices 0 to 41, and ascends from 16842804 to 2130969713.
     */
    public static final int[] s0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968777, 2130968778,
            2130968782, 2130968783, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790, 2130968791,
            2130968792, 2130968793, 2130968794, 2130968795, 2130968800, 2130968801, 2130968802, 2130968804,
            2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130969012,
            2130969116, 2130969129, 2130969133, 2130969504, 2130969540, 2130969543, 2130969550, 2130969698,
            2130969713};
    public static final int[] h1 = {2130968776, 2130968796, 2130968797, 2130968798, 2130969537, 2130969558, 2130969559};
    public static final int[] p1 = {2130969153, 2130969155, 2130969156};
    public static final int[] q1 = {2130968816, 2130968819};
    public static final int[] t1 = {2130968817, 2130969339, 2130969538};
    /**
     * Has 23 elements, indices 0 to 22.
     */
    public static final int[] x1 = {2130968831, 2130968832, 2130968833, 2130968915, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969032, 2130969039, 2130969099, 2130969354, 2130969526,
            2130969528, 2130969597, 2130969738, 2130969740, 2130969741, 2130969748, 2130969752};
    public static final int[] y1 = {2130969213, 2130969214};
    public static final int[] z1 = {16843173, 16843551, 16844359, 2130968629, 2130969195};
    public static final int[] A1 = {16843015, 2130968735, 2130968742, 2130968743};
    /**
     * B1 and E1 agree on their first 13 positions, indices 0 to 12. E1 then inserts two more
     * values, so 16843551 is B1[13] but E1[15], and every later shared value is offset further by
     * any other insertions.
     */
    public static final int[] B1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968635,
            2130968692, 2130968693, 2130968694, 2130968770, 2130968897, 2130968898, 2130968978, 2130969068,
            2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969084, 2130969085,
            2130969086, 2130969106, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969273, 2130969278, 2130969396, 2130969397, 2130969442, 2130969449, 2130969457,
            2130969480, 2130969481, 2130969482, 2130969773, 2130969775, 2130969777, 2130969821};
    /**
     * Shares its opening 16842948 with B1, E1, I2, U4 and D7 but diverges at index 1. There C1 has
     * 16842965, against 16842960 in B1 and E1 and 16842996 in I2.
     */
    public static final int[] C1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968692, 2130968693, 2130968694,
            2130968770, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968894, 2130968897,
            2130968898, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083,
            2130969084, 2130969085, 2130969086, 2130969106, 2130969207, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969273, 2130969274, 2130969278};
    public static final int[] D1 = {2130968900, 2130969456};
    public static final int[] E1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968634, 2130968635, 2130968692, 2130968693, 2130968694, 2130968770, 2130968893, 2130968897,
            2130968898, 2130968961, 2130968978, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969106, 2130969215, 2130969216,
            2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969273, 2130969278, 2130969396, 2130969397, 2130969442,
            2130969449, 2130969457, 2130969482, 2130969775, 2130969777};
    public static final int[] F1 = {2130969194, 2130969595};
    public static final int[] G1 = {16842931, 2130969210, 2130969211, 2130969212, 2130969261, 2130969271, 2130969272};
    /**
     * Has 11 elements. Apart from its first value, it runs through consecutive numbers from
     * 2130968939 to 2130968948 except 2130968945, then ends with 2130969360.
     */
    public static final int[] H1 = {2130968659, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946,
            2130968947, 2130968948, 2130969360};
    public static final int[] I1 = {2130968657, 2130968658, 2130968691, 2130968839, 2130968983, 2130969102, 2130969566, 2130969720};
    public static final int[] J1 = {2130968998};
    public static final int[] K1 = {2130968830, 2130968998, 2130969033, 2130969116, 2130969550, 2130969554};
    public static final int[] Q1 = {2130968695, 2130968696};
    /**
     * Has 17 elements, beginning with 16842766. The same value is y4[0], z4[1], u5[0] and e6[0].
     */
    public static final int[] T1 = {16842766, 2130968683, 2130968684, 2130968709, 2130968998, 2130969012, 2130969045, 2130969046,
            2130969116, 2130969127, 2130969353, 2130969473, 2130969504, 2130969540, 2130969543, 2130969550,
            2130969809};
    /**
     * Holds one value, equal to Q1[0]. Q1 adds one more value after it, so j2 is a prefix of Q1
     * but a separate object.
     */
    public static final int[] j2 = {2130968695};
    public static final int[] l2 = {2130969184, 2130969283};
    public static final int[] o2 = {2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};
    public static final int[] p2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969087, 2130969096, 2130969097, 2130969098,
            2130969782};
    public static final int[] q2 = {16843017, 16843264, 2130969100};
    /**
     * u2 and v2 differ only by u2's middle value, so 16842961 is u2[2] but v2[1].
     */
    public static final int[] u2 = {16842755, 16842960, 16842961};
    public static final int[] v2 = {16842755, 16842961};
    public static final int[] w2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] x2 = {16843173, 16844052};
    /**
     * Has 14 elements, ascending, indices 0 to 13.
     */
    public static final int[] y2 = {2130968631, 2130968706, 2130968729, 2130968916, 2130968936, 2130969142, 2130969143, 2130969144,
            2130969145, 2130969424, 2130969506, 2130969512, 2130969523, 2130969823};
    public static final int[] z2 = {2130969308, 2130969309, 2130969310, 2130969427, 2130969429, 2130969430, 2130969433};
    /**
     * Has 19 elements, indices 0 to 18, and ends with 2130969773, 2130969775 and 2130969777 at
     * indices 16 to 18.
     */
    public static final int[] D2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968938, 2130969101, 2130969396, 2130969398, 2130969773, 2130969775,
            2130969777};
    /**
     * E2 and G2 both hold 21 values and match on indices 0 to 15. After that, E2 runs from
     * 2130969825 to 2130969829 while G2 runs from 2130969824 to 2130969828, so 2130969825 is
     * E2[16] but G2[17].
     */
    public static final int[] E2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968938, 2130969101, 2130969396, 2130969398, 2130969775, 2130969777, 2130969825,
            2130969826, 2130969827, 2130969828, 2130969829};
    public static final int[] F2 = {2130968938, 2130968978, 2130969101, 2130969192, 2130969398, 2130969442, 2130969444, 2130969445,
            2130969446, 2130969447, 2130969560, 2130969775};
    public static final int[] G2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968938, 2130969101, 2130969396, 2130969398, 2130969775, 2130969777, 2130969824,
            2130969825, 2130969826, 2130969827, 2130969828};
    /**
     * Has 13 elements, indices 0 to 12.
     */
    public static final int[] H2 = {2130969101, 2130969398, 2130969399, 2130969400, 2130969416, 2130969418, 2130969419, 2130969779,
            2130969780, 2130969781, 2130969818, 2130969819, 2130969820};
    public static final int[] I2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968692, 2130968693, 2130968694, 2130968770, 2130968897, 2130968898, 2130969106, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969273, 2130969278, 2130969352,
            2130969356, 2130969362, 2130969366};
    public static final int[] J2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968967, 2130968972, 2130969357, 2130969549};
    /**
     * Has four elements, the first equal to b[0], G1[0] and K4[0].
     */
    public static final int[] K2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] L2 = {2130969150, 2130969154};
    public static final int[] M2 = {16843436, 16843437};
    public static final int[] N2 = {2130968676, 2130968677, 2130968678, 2130968679};
    public static final int[] O2 = {2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316};
    public static final int[] P2 = {16843296, 2130969555, 2130969556};
    /**
     * Has 21 elements. T2[1] through T2[4] equal A3[0] through A3[3], and its last four values are
     * e4's two values followed by 2130969598 and 2130969599.
     */
    public static final int[] T2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968683, 2130968684, 2130968924,
            2130968998, 2130969128, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969504,
            2130969540, 2130969543, 2130969598, 2130969599};
    /**
     * Has three elements. n3[1] and n3[2] equal h1[4] and h1[6], while n3[0] does not appear in
     * h1.
     */
    public static final int[] n3 = {2130968775, 2130969537, 2130969559};
    public static final int[] r3 = {16843277, 2130968951, 2130968952, 2130968953, 2130968954, 2130969412, 2130969487, 2130969844,
            2130969845, 2130969846};
    public static final int[] A3 = {16843191, 16843192, 16843193, 16843194, 2130969165, 2130969177, 2130969178, 2130969185,
            2130969186, 2130969190};
    /**
     * Has 13 elements and ends with the same two values as T2 and k5. e4's pair appears in all
     * three arrays, directly before 2130969598 in T2 and k5 but separated from it by 2130969592 in
     * L3.
     */
    public static final int[] L3 = {16843237, 2130968754, 2130968777, 2130968779, 2130968780, 2130968781, 2130968782, 2130969504,
            2130969540, 2130969543, 2130969592, 2130969598, 2130969599};
    /**
     * Holds three values. b4 is W3 without its middle value, and L5 holds only W3's last value, so
     * that value is W3[2], b4[1] and L5[0].
     */
    public static final int[] W3 = {2130968742, 2130968769, 2130969810};
    public static final int[] a4 = {2130968968, 2130968970, 2130968971, 2130968973, 2130969200};
    public static final int[] b4 = {2130968742, 2130969810};
    public static final int[] e4 = {2130969540, 2130969543};
    /**
     * h4 and l4 differ only at index 0, where h4 has 16843958 and l4 has 16842804. Indices 1 and 2
     * hold the same values in both.
     */
    public static final int[] h4 = {16843958, 16844159, 2130969282};
    public static final int[] l4 = {16842804, 16844159, 2130969282};
    public static final int[] p4 = {2130968818, 2130969193};
    public static final int[] s4 = {2130969302, 2130969304, 2130969406, 2130969607, 2130969739};
    /**
     * Has six elements, but it is not contained in z4. y4[5] is 16843232, and z4 jumps from
     * 16843231 to 16843233.
     */
    public static final int[] y4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Has 23 elements, indices 0 to 22.
     */
    public static final int[] z4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968630, 2130968901,
            2130969134, 2130969135, 2130969415, 2130969547, 2130969759};
    public static final int[] A4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969471, 2130969600};
    public static final int[] B4 = {2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372};
    public static final int[] C4 = {2130968634, 2130968635, 2130968978, 2130969395, 2130969397, 2130969442, 2130969480, 2130969481,
            2130969482, 2130969775};
    public static final int[] D4 = {2130969417, 2130969420};
    public static final int[] E4 = {2130968638, 2130968937, 2130969207, 2130969373, 2130969396, 2130969551};
    public static final int[] F4 = {2130968955, 2130969208};
    public static final int[] G4 = {2130969650, 2130969651, 2130969652};
    public static final int[] H4 = {16843093, 16843097, 16843173, 2130969307, 2130969540};
    public static final int[] I4 = {2130968683, 2130968998, 2130969163, 2130969164, 2130969169, 2130969170, 2130969174, 2130969175,
            2130969176, 2130969188, 2130969189, 2130969190, 2130969198, 2130969358};
    public static final int[] J4 = {2130969109, 2130969172, 2130969359, 2130969427, 2130969433};
    /**
     * Has 35 elements, indices 0 to 34. It opens with b's value, and its tail includes e4's two
     * values at K4[28] and K4[29].
     */
    public static final int[] K4 = {16842931, 16842964, 16842973, 16843039, 2130968712, 2130968970, 2130968971, 2130968989,
            2130968998, 2130969109, 2130969164, 2130969166, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969187, 2130969190, 2130969191, 2130969358, 2130969540, 2130969543, 2130969601, 2130969602,
            2130969603, 2130969604, 2130969760};
    public static final int[] L4 = {2130968815, 2130969648};
    /**
     * Has 19 elements. 2130969575 through 2130969579 occupy five consecutive indices, 13 to 17.
     */
    public static final int[] M4 = {2130968660, 2130968975, 2130968976, 2130968977, 2130969281, 2130969348, 2130969355, 2130969401,
            2130969410, 2130969422, 2130969505, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579,
            2130969761, 2130969762, 2130969763};
    public static final int[] N4 = {16843126, 16843465, 2130969423};
    public static final int[] O4 = {2130969589};
    public static final int[] P4 = {16842972, 16843551, 2130969249, 2130969396, 2130969821};
    public static final int[] Q4 = {2130969339};
    public static final int[] S4 = {2130969364, 2130969812};
    public static final int[] T4 = {2130969426, 2130969432};
    /**
     * Has 12 elements, indices 0 to 11, opening with the same value as D7, B1, C1, E1 and I2.
     */
    public static final int[] U4 = {16842948, 16842987, 16842993, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969209, 2130969503, 2130969565, 2130969581};
    public static final int[] V4 = {2130969158};
    public static final int[] W4 = {2130968702};
    /**
     * Has 17 elements. Y4[2] equals P2[0], which is one more case of a value shared across arrays
     * at different positions.
     */
    public static final int[] Y4 = {16842970, 16843039, 16843296, 16843364, 2130968820, 2130968892, 2130968957, 2130969104,
            2130969136, 2130969206, 2130969483, 2130969484, 2130969529, 2130969530, 2130969605, 2130969614,
            2130969822};
    /**
     * Has ten values, from 2130968919 to 2130968929 in ascending order, skipping 2130968924.
     */
    public static final int[] Z4 = {2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968925, 2130968926, 2130968927,
            2130968928, 2130968929};
    /**
     * Has 11 elements. The first seven are consecutive from 2130968908 to 2130968914, and the last
     * four equal T2's last four.
     */
    public static final int[] k5 = {2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130969540,
            2130969543, 2130969598, 2130969599};
    /**
     * Has 22 elements, indices 0 to 21, opening with 16842766 like T1, y4 and e6.
     */
    public static final int[] u5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969107, 2130969108, 2130969196, 2130969197,
            2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969729, 2130969730, 2130969731,
            2130969735, 2130969765, 2130969766, 2130969767, 2130969769};
    public static final int[] v5 = {2130969562, 2130969563, 2130969564};
    public static final int[] w5 = {16843039, 2130968613, 2130968636, 2130968680, 2130968683, 2130968684, 2130968998, 2130969349};
    public static final int[] F5 = {16842930, 16843126, 16843131, 16843362, 2130969465};
    public static final int[] G5 = {16842960, 2130968899};
    /**
     * Same six values as h, stored in a separate array object, so a write to an element of one
     * leaves the other unchanged.
     */
    public static final int[] H5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] I5 = {16843161};
    public static final int[] J5 = {2130968958};
    public static final int[] K5 = {16843044, 16843045, 16843074, 2130969552, 2130969574, 2130969616, 2130969617, 2130969619,
            2130969726, 2130969727, 2130969728, 2130969764, 2130969771, 2130969772};
    public static final int[] L5 = {2130969810};
    public static final int[] M5 = {16842754, 16842994, 16843087};
    /**
     * Has 26 elements. The first 22 are consecutive from 2130969620 to 2130969641, so N5[21]
     * equals N5[0] + 21. After that, 2130969642 and 2130969644 are skipped, which puts N5[22] at
     * 2130969643 rather than N5[0] + 22.
     */
    public static final int[] N5 = {2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627,
            2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635,
            2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969643, 2130969645,
            2130969646, 2130969647};
    /**
     * Has 16 elements. The first six run from 16842901 to 16842907 but skip 16842905, so O5[4] is
     * 16842906.
     */
    public static final int[] O5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969088, 2130969097, 2130969653, 2130969708};
    public static final int[] c6 = {2130969703};
    /**
     * Opens with 16842766 like T1, u5 and y4, and ends with the same pair 2130969540, 2130969543
     * found in e4, followed by five larger values.
     */
    public static final int[] e6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968716, 2130968717,
            2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725,
            2130968726, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969014, 2130969015, 2130969016,
            2130969017, 2130969018, 2130969019, 2130969020, 2130969024, 2130969111, 2130969112, 2130969113,
            2130969114, 2130969119, 2130969120, 2130969121, 2130969122, 2130969437, 2130969438, 2130969439,
            2130969440, 2130969441, 2130969453, 2130969454, 2130969455, 2130969468, 2130969469, 2130969470,
            2130969540, 2130969543, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969611,
            2130969612, 2130969613};
    /**
     * Holds three values, the first equal to A[0], B[0] and s0[0].
     */
    public static final int[] s7 = {16842804, 2130969010, 2130969011};
    /**
     * Has 30 elements. w7[5] through w7[10] equal a[3] through a[8], so a[3] and w7[5] hold the
     * same value at different indices.
     */
    public static final int[] w7 = {16842927, 16843072, 2130968736, 2130968828, 2130968829, 2130968902, 2130968903, 2130968904,
            2130968905, 2130968906, 2130968907, 2130969301, 2130969303, 2130969350, 2130969358, 2130969404,
            2130969405, 2130969465, 2130969606, 2130969608, 2130969609, 2130969738, 2130969742, 2130969743,
            2130969744, 2130969745, 2130969746, 2130969747, 2130969749, 2130969750};
    public static final int[] x7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968683};
    /**
     * Has 12 elements. For i from 0 to 10, y7[i] equals D2[i + 1]. y7[11] is 2130969773, while D2
     * holds that value at D2[16] and has 2130968938 at D2[12].
     */
    public static final int[] y7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969773};
    /**
     * Has 11 elements and ascends from 16842960 to 2130969776.
     */
    public static final int[] z7 = {16842960, 2130968667, 2130968895, 2130968896, 2130968993, 2130969208, 2130969393, 2130969442,
            2130969582, 2130969774, 2130969776};
    /**
     * Has five elements. A7[0] equals G5[1], and the rest ascend consecutively from 2130969496 to
     * 2130969499.
     */
    public static final int[] A7 = {2130968899, 2130969496, 2130969497, 2130969498, 2130969499};
    public static final int[] B7 = {16842752, 16842970, 2130969428, 2130969431, 2130969718};
    public static final int[] C7 = {16842964, 2130968683, 2130968684};
    /**
     * Holds one value, which also opens B1, C1, E1, I2 and U4.
     */
    public static final int[] D7 = {16842948};
    /**
     * Holds three values. E7[0] equals G5[0], and E7[1] equals M5[1] and g[0], each at a different
     * index.
     */
    public static final int[] E7 = {16842960, 16842994, 16842995};
}
