/*
 * Defines text style tokens as static constants, all filled once by the static initializer. There
 * is a headline group plus tokens 1 to 29. Each has a font weight, a style helper, and line
 * height, font size and letter spacing packed into longs through HashUtils. Line heights and
 * spacings go through packDouble and font sizes through packInt, with the exceptions noted below.
 * Weights and styles are mostly copied from earlier tokens, so changing one early assignment can
 * shift many later tokens. token30 gets only a weight.
 */
package unnamed;

public abstract class SpacingTokens
{
	/**
	 * The headline group has a helper and three packed metrics but no weight field. Its helper
	 * becomes every token's style through the chain token1Style = headlineFont, token2Style =
	 * token1Style and so on.
	 */
	public static final Helper headlineFont;
	public static final long headlineLineHeight;
	public static final long headlineFontSize;
	public static final long headlineLetterSpacing;
	/**
	 * Every numbered token has the same five fields. In the static block a token may copy the
	 * weight of any earlier token, not only the previous one.
	 */
	public static final FontWeight token1Weight;
	public static final Helper token1Style;
	public static final long token1LineHeight;
	public static final long token1FontSize;
	public static final long token1LetterSpacing;
	public static final FontWeight token2Weight;
	public static final Helper token2Style;
	public static final long token2LineHeight;
	public static final long token2FontSize;
	public static final long token2LetterSpacing;
	public static final FontWeight token3Weight;
	public static final Helper token3Style;
	public static final long token3LineHeight;
	public static final long token3FontSize;
	public static final long token3LetterSpacing;
	public static final FontWeight token4Weight;
	public static final Helper token4Style;
	public static final long token4LineHeight;
	public static final long token4FontSize;
	public static final long token4LetterSpacing;
	public static final FontWeight token5Weight;
	public static final Helper token5Style;
	public static final long token5LineHeight;
	public static final long token5FontSize;
	public static final long token5LetterSpacing;
	public static final FontWeight token6Weight;
	public static final Helper token6Style;
	public static final long token6LineHeight;
	public static final long token6FontSize;
	public static final long token6LetterSpacing;
	public static final FontWeight token7Weight;
	public static final Helper token7Style;
	public static final long token7LineHeight;
	public static final long token7FontSize;
	public static final long token7LetterSpacing;
	public static final FontWeight token8Weight;
	public static final Helper token8Style;
	public static final long token8LineHeight;
	public static final long token8FontSize;
	public static final long token8LetterSpacing;
	public static final FontWeight token9Weight;
	public static final Helper token9Style;
	public static final long token9LineHeight;
	public static final long token9FontSize;
	public static final long token9LetterSpacing;
	public static final FontWeight token10Weight;
	public static final Helper token10Style;
	public static final long token10LineHeight;
	public static final long token10FontSize;
	public static final long token10LetterSpacing;
	public static final FontWeight token11Weight;
	public static final Helper token11Style;
	public static final long token11LineHeight;
	public static final long token11FontSize;
	public static final long token11LetterSpacing;
	public static final FontWeight token12Weight;
	public static final Helper token12Style;
	public static final long token12LineHeight;
	public static final long token12FontSize;
	public static final long token12LetterSpacing;
	public static final FontWeight token13Weight;
	public static final Helper token13Style;
	public static final long token13LineHeight;
	public static final long token13FontSize;
	public static final long token13LetterSpacing;
	public static final FontWeight token14Weight;
	public static final Helper token14Style;
	public static final long token14LineHeight;
	public static final long token14FontSize;
	public static final long token14LetterSpacing;
	public static final FontWeight token15Weight;
	public static final Helper token15Style;
	public static final long token15LineHeight;
	public static final long token15FontSize;
	public static final long token15LetterSpacing;
	public static final FontWeight token16Weight;
	public static final Helper token16Style;
	public static final long token16LineHeight;
	public static final long token16FontSize;
	public static final long token16LetterSpacing;
	public static final FontWeight token17Weight;
	public static final Helper token17Style;
	public static final long token17LineHeight;
	public static final long token17FontSize;
	public static final long token17LetterSpacing;
	public static final FontWeight token18Weight;
	public static final Helper token18Style;
	public static final long token18LineHeight;
	public static final long token18FontSize;
	public static final long token18LetterSpacing;
	public static final FontWeight token19Weight;
	public static final Helper token19Style;
	public static final long token19LineHeight;
	public static final long token19FontSize;
	public static final long token19LetterSpacing;
	public static final FontWeight token20Weight;
	public static final Helper token20Style;
	public static final long token20LineHeight;
	public static final long token20FontSize;
	public static final long token20LetterSpacing;
	public static final FontWeight token21Weight;
	public static final Helper token21Style;
	public static final long token21LineHeight;
	public static final long token21FontSize;
	public static final long token21LetterSpacing;
	public static final FontWeight token22Weight;
	public static final Helper token22Style;
	public static final long token22LineHeight;
	public static final long token22FontSize;
	public static final long token22LetterSpacing;
	public static final FontWeight token23Weight;
	public static final Helper token23Style;
	public static final long token23LineHeight;
	public static final long token23FontSize;
	public static final long token23LetterSpacing;
	public static final FontWeight token24Weight;
	public static final Helper token24Style;
	public static final long token24LineHeight;
	public static final long token24FontSize;
	public static final long token24LetterSpacing;
	public static final FontWeight token25Weight;
	public static final Helper token25Style;
	public static final long token25LineHeight;
	public static final long token25FontSize;
	public static final long token25LetterSpacing;
	public static final FontWeight token26Weight;
	public static final Helper token26Style;
	public static final long token26LineHeight;
	public static final long token26FontSize;
	public static final long token26LetterSpacing;
	public static final FontWeight token27Weight;
	public static final Helper token27Style;
	public static final long token27LineHeight;
	public static final long token27FontSize;
	public static final long token27LetterSpacing;
	public static final FontWeight token28Weight;
	public static final Helper token28Style;
	public static final long token28LineHeight;
	public static final long token28FontSize;
	public static final long token28LetterSpacing;
	public static final FontWeight token29Weight;
	public static final Helper token29Style;
	public static final long token29LineHeight;
	public static final long token29FontSize;
	public static final long token29LetterSpacing;
	/**
	 * token30 has only a weight, with no style or metrics. It copies token29's weight, which
	 * traces back through token27 and token26 to DownloadStatus.statusA set for token25.
	 */
	public static final FontWeight token30Weight;

	static {
		FontWeight defaultWeight = DownloadStatus.statusA;

		// Every style field below resolves to this same SharedInstances.helper reference, since
		// each token copies the style of the token before it.
		headlineFont = SharedInstances.helper;
		// Headline metrics: line height 24 and spacing 0.5 go through packDouble, and font size 16
		// through packInt.
		headlineLineHeight = HashUtils.packDouble(24);
		headlineFontSize = HashUtils.packInt(16);
		headlineLetterSpacing = HashUtils.packDouble(0.5);

		// Tokens 1 to 9 share DownloadStatus.statusC: token1 sets it and tokens 2 to 9 each copy
		// it from the token before.
		token1Weight = DownloadStatus.statusC;
		token1Style = headlineFont;
		token1LineHeight = HashUtils.packDouble(20);
		token1FontSize = HashUtils.packInt(14);
		token1LetterSpacing = HashUtils.packDouble(0.2);

		// token2 is token1 scaled down to line height 16, size 12 and spacing 0.4.
		token2Weight = token1Weight;
		token2Style = token1Style;
		token2LineHeight = HashUtils.packDouble(16);
		token2FontSize = HashUtils.packInt(12);
		token2LetterSpacing = HashUtils.packDouble(0.4);

		token3Weight = token2Weight;
		token3Style = token2Style;
		token3LineHeight = HashUtils.packDouble(64);
		token3FontSize = HashUtils.packInt(57);
		// token3's spacing starts from packed 0.2, the same input token1 uses, and is stored as
		// its negative below.
		long spacing = HashUtils.packDouble(0.2);
		UnitType[] unitTypes = PackedUnits.types;
		// Masks bits 32 to 39 of the packed value, which this code treats as the unit type. A zero
		// there raises the Unspecified-type error before any negation.
		long rawType = spacing & 0xff00000000L;
		if (rawType == 0L) {
			ErrorUtils.raise("Cannot perform operation for Unspecified type.");
		}
		// negated letter spacing, keeping its unit type
		token3LetterSpacing = HashUtils.pack(rawType, -PackedUnits.valueOf(spacing));

		// Tokens 4 to 8 step line height and font size down through 52/45, 44/36, 40/32, 36/28 and
		// 32/24, each with a zero spacing packed through packDouble.
		token4Weight = token3Weight;
		token4Style = token3Style;
		token4LineHeight = HashUtils.packDouble(52);
		token4FontSize = HashUtils.packInt(45);
		token4LetterSpacing = HashUtils.packDouble(0);

		token5Weight = token4Weight;
		token5Style = token4Style;
		token5LineHeight = HashUtils.packDouble(44);
		token5FontSize = HashUtils.packInt(36);
		token5LetterSpacing = HashUtils.packDouble(0);

		token6Weight = token5Weight;
		token6Style = token5Style;
		token6LineHeight = HashUtils.packDouble(40);
		token6FontSize = HashUtils.packInt(32);
		token6LetterSpacing = HashUtils.packDouble(0);

		token7Weight = token6Weight;
		token7Style = token6Style;
		token7LineHeight = HashUtils.packDouble(36);
		token7FontSize = HashUtils.packInt(28);
		token7LetterSpacing = HashUtils.packDouble(0);

		token8Weight = token7Weight;
		token8Style = token7Style;
		token8LineHeight = HashUtils.packDouble(32);
		token8FontSize = HashUtils.packInt(24);
		token8LetterSpacing = HashUtils.packDouble(0);

		// token9 returns to token1's 20/14 sizes but uses spacing 0.1.
		token9Weight = token8Weight;
		token9Style = token8Style;
		token9LineHeight = HashUtils.packDouble(20);
		token9FontSize = HashUtils.packInt(14);
		token9LetterSpacing = HashUtils.packDouble(0.1);

		// Tokens 10 to 12 switch to DownloadStatus.statusB. token11 keeps token10's line height 16
		// and spacing 0.5 but drops the font size to 11.
		token10Weight = DownloadStatus.statusB;
		token10Style = token9Style;
		token10LineHeight = HashUtils.packDouble(16);
		token10FontSize = HashUtils.packInt(12);
		token10LetterSpacing = HashUtils.packDouble(0.5);

		token11Weight = token10Weight;
		token11Style = token10Style;
		token11LineHeight = HashUtils.packDouble(16);
		token11FontSize = HashUtils.packInt(11);
		token11LetterSpacing = HashUtils.packDouble(0.5);

		token12Weight = token11Weight;
		token12Style = token11Style;
		token12LineHeight = HashUtils.packDouble(28);
		token12FontSize = HashUtils.packInt(22);
		token12LetterSpacing = HashUtils.packDouble(0);

		// token13 copies token9's weight, so it is back on statusC, while its style still comes
		// from token12.
		token13Weight = token9Weight;
		token13Style = token12Style;
		token13LineHeight = HashUtils.packDouble(24);
		token13FontSize = HashUtils.packInt(16);
		token13LetterSpacing = HashUtils.packDouble(0.2);

		// token14 copies token12's weight and returns to statusB. Tokens 15 to 24 keep statusB by
		// each copying the token before.
		token14Weight = token12Weight;
		token14Style = token13Style;
		token14LineHeight = HashUtils.packDouble(20);
		token14FontSize = HashUtils.packInt(14);
		token14LetterSpacing = HashUtils.packDouble(0.1);

		token15Weight = token14Weight;
		token15Style = token14Style;
		token15LineHeight = HashUtils.packDouble(24);
		token15FontSize = HashUtils.packInt(16);
		token15LetterSpacing = HashUtils.packDouble(0.15);

		token16Weight = token15Weight;
		token16Style = token15Style;
		token16LineHeight = HashUtils.packDouble(20);
		token16FontSize = HashUtils.packInt(14);
		token16LetterSpacing = HashUtils.packDouble(0.25);

		token17Weight = token16Weight;
		token17Style = token16Style;
		token17LineHeight = HashUtils.packDouble(16);
		token17FontSize = HashUtils.packInt(12);
		token17LetterSpacing = HashUtils.packDouble(0.4);

		// Tokens 18 to 23 repeat the sizes of tokens 3 to 8, from 64/57 down to 32/24. Their zero
		// spacing is packed with packInt instead of packDouble, and token18 has zero spacing where
		// token3 has the negated 0.2.
		token18Weight = token17Weight;
		token18Style = token17Style;
		token18LineHeight = HashUtils.packDouble(64);
		token18FontSize = HashUtils.packInt(57);
		token18LetterSpacing = HashUtils.packInt(0);

		token19Weight = token18Weight;
		token19Style = token18Style;
		token19LineHeight = HashUtils.packDouble(52);
		token19FontSize = HashUtils.packInt(45);
		token19LetterSpacing = HashUtils.packInt(0);

		token20Weight = token19Weight;
		token20Style = token19Style;
		token20LineHeight = HashUtils.packDouble(44);
		token20FontSize = HashUtils.packInt(36);
		token20LetterSpacing = HashUtils.packInt(0);

		token21Weight = token20Weight;
		token21Style = token20Style;
		token21LineHeight = HashUtils.packDouble(40);
		token21FontSize = HashUtils.packInt(32);
		token21LetterSpacing = HashUtils.packInt(0);

		token22Weight = token21Weight;
		token22Style = token21Style;
		token22LineHeight = HashUtils.packDouble(36);
		token22FontSize = HashUtils.packInt(28);
		token22LetterSpacing = HashUtils.packInt(0);

		token23Weight = token22Weight;
		token23Style = token22Style;
		token23LineHeight = HashUtils.packDouble(32);
		token23FontSize = HashUtils.packInt(24);
		token23LetterSpacing = HashUtils.packInt(0);

		token24Weight = token23Weight;
		token24Style = token23Style;
		token24LineHeight = HashUtils.packDouble(20);
		token24FontSize = HashUtils.packInt(14);
		token24LetterSpacing = HashUtils.packDouble(0.1);

		// token25 reads DownloadStatus.statusA directly, and tokens 26 and 27 copy it.
		token25Weight = DownloadStatus.statusA;
		token25Style = token24Style;
		token25LineHeight = HashUtils.packDouble(16);
		token25FontSize = HashUtils.packInt(12);
		token25LetterSpacing = HashUtils.packDouble(0.5);

		token26Weight = token25Weight;
		token26Style = token25Style;
		token26LineHeight = HashUtils.packDouble(16);
		token26FontSize = HashUtils.packInt(11);
		token26LetterSpacing = HashUtils.packDouble(0.5);

		token27Weight = token26Weight;
		token27Style = token26Style;
		token27LineHeight = HashUtils.packDouble(28);
		token27FontSize = HashUtils.packInt(22);
		token27LetterSpacing = HashUtils.packInt(0);

		// token28 takes token24's weight (statusB), not token27's, so it differs from its
		// neighbours. token29 goes back to token27's statusA.
		token28Weight = token24Weight;
		token28Style = token27Style;
		token28LineHeight = HashUtils.packDouble(24);
		token28FontSize = HashUtils.packInt(16);
		token28LetterSpacing = HashUtils.packDouble(0.15);

		token29Weight = token27Weight;
		token29Style = token28Style;
		token29LineHeight = HashUtils.packDouble(20);
		token29FontSize = HashUtils.packInt(14);
		token29LetterSpacing = HashUtils.packDouble(0.1);

		// Each static final field here must be assigned exactly once in this block, so this is the
		// only assignment token30Weight can have.
		token30Weight = token29Weight;
	}
}
