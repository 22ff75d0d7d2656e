/*
 * Holds a fixed set of love-themed quotations and their attributed authors in two parallel static
 * lists, and picks one pair at random. create() first builds an instance, whose constructor
 * replaces both lists with empty ones. It then appends every quote together with its author, so
 * position i in one list always matches position i in the other. Last, it stores a random position
 * in shared static state. getQuote() and getAuthor() both read that one stored position, so they
 * return a matching pair until create() runs again. create() must run before either getter,
 * because the lists stay null until some constructor runs and are empty right after a bare
 * constructor call.
 */
package co.melvono.datinglibrary.util2;

import java.util.ArrayList;
import java.util.Random;

/**
 * All state lives in static fields, so every instance and every caller reads and writes the same
 * two lists and the same index. An instance carries no data of its own. The getters are static and
 * work through the class name without any reference to an object, so the object create() returns
 * is never needed to read a quote.
 */
public class QuoteProvider {
    /**
     * Quote texts in insertion order, kept parallel to authors: the element at index i here and
     * the element at index i there form one pair. The field stays null until a constructor first
     * runs. Each later construction replaces it with a new empty list rather than adding to the
     * old one.
     */
    private static ArrayList<String> quotes;
    /**
     * Author names, one per quote at the same index. The same name can appear at many indices,
     * because one author may have several quotes. Every line in create() adds to both lists
     * together, so the two sizes stay equal. That equality is what lets create() bound the random
     * index by authors.size() and still use the result to index quotes.
     */
    private static ArrayList<String> authors;

    /**
     * Index of the currently chosen pair, read by both getters. It starts at the int default 0,
     * and only create() assigns it. Constructing an instance leaves it at whatever value the last
     * create() drew, even though the lists it points into have just been emptied, so the index and
     * the list sizes can disagree until create() runs again.
     */
    private static int randomIndex;
    /**
     * Replaces both shared lists with new empty ones on every call. Because the fields are static,
     * this throws away, for all callers, the pairs an earlier create() loaded. Example: create()
     * draws randomIndex 100, then some code calls new QuoteProvider(). getQuote() now calls
     * get(100) on an empty list and throws IndexOutOfBoundsException until create() runs again.
     * create() relies on this reset coming first, so that its adds always start from empty lists.
     */
    public QuoteProvider(){

            // A new list is assigned instead of appending to the existing one. The number of pairs
            // after a create() call therefore never depends on how many calls came before.
            quotes = new ArrayList<>();
            // Reset together with quotes, so the two parallel lists both have size 0 at this point
            // and grow in step from here.
            authors = new ArrayList<>();


    }

    /**
     * Builds the shared data in three steps that must stay in this order: construct an instance to
     * reset both lists, append every quote with its author, then draw the index from the final
     * size. If the index were drawn before the adds, the bound would be 0 and nextInt would throw.
     * If the adds came before the reset, the constructor would discard them. Each call reloads the
     * full set and draws a fresh index, so calling it again is the only way here to move to a
     * different pair.
     */
    public static QuoteProvider create(){
        // On the first call this is what turns the null fields into lists; without it, the first
        // add below would throw NullPointerException. On later calls it wipes the previous load,
        // so two calls in a row end with 266 pairs, not 532.
        QuoteProvider quoteProvider=new QuoteProvider();
        // Each line appends one quote and its author as a unit, which keeps the lists aligned.
        // This first pair lands at index 0, and each following line takes the next index, so a
        // pair's index is its position among these lines counting from zero.
        quotes.add("Love is a better teacher than duty."); authors.add("Albert Einstein");
        quotes.add("You can't blame gravity for falling in love."); authors.add("Albert Einstein");
        quotes.add("Gravitation is not responsible for people falling in love."); authors.add("Albert Einstein");
        quotes.add("How on earth are you ever going to explain in terms of chemistry and physics so important a biological phenomenon as first love?"); authors.add("Albert Einstein");
        quotes.add("The art of love is largely the art of persistence."); authors.add("Albert Ellis");
        // Some quote strings begin with a space, as this one does. Nothing here or in getQuote()
        // trims it, so callers receive the text with the leading space included and must strip it
        // themselves if they need to.
        quotes.add(" There isn't any formula or method. You learn to love by loving - by paying attention and doing what one thereby discovers has to be done."); authors.add("Aldous Huxley");
        quotes.add(" One must not trifle with love."); authors.add("Alfred de Musset");
        quotes.add("Love is the only gold."); authors.add("Alfred Lord Tennyson");
        quotes.add(" Tis better to have loved and lost than never to have loved at all."); authors.add("Alfred Lord Tennyson");
        quotes.add("To love for the sake of being loved is human, but to love for the sake of loving is angelic."); authors.add("Alphonse de Lamartine");
        quotes.add(" The only abnormality is the incapacity to love."); authors.add("Anais Nin");
        quotes.add("All my life, my heart has yearned for a thing I cannot name."); authors.add("Andre Breton");
        quotes.add("It is better to be hated for what you are than to be loved for what you are not."); authors.add("Andr\u00e9 Gide");
        quotes.add("People should fall in love with their eyes closed."); authors.add("Andy Warhol");
        quotes.add(" Love is grand; divorce is a hundred grand."); authors.add("Anonymous");
        // This pair and the next differ only by the leading space on the second quote, so they are
        // distinct strings at separate indices. Both can be drawn, and the same wording, with or
        // without the space, comes back for two of the indices.
        quotes.add("Love is not who you can see yourself with. It is who you can\u2019t see yourself without."); authors.add("Anonymous");
        quotes.add(" Love is not who you can see yourself with. It is who you can\u2019t see yourself without."); authors.add("Anonymous");
        quotes.add("It all went to hell when attacking what we hate became more important than defending what we love."); authors.add("Anonymous");
        quotes.add("Falling in love is like jumping off a really tall building. Your brain tells you it is not a good idea, but your heart tells you, you can fly."); authors.add("Anonymous");
        quotes.add("Tell me who admires and loves you, and I will tell you who you are."); authors.add("Antoine de Saint-Exupery");
        quotes.add("Love does not consist in gazing at each other, but in looking outward together in the same direction."); authors.add("Antoine de Saint-Exupery");
        quotes.add("Each moment of a happy lover's hour is worth an age of dull and common life."); authors.add("Aphra Behn");
        quotes.add("When a heart finds another, what\u2019s a cloud more or less in the sky?"); authors.add("Arabian Proverb");
        quotes.add("Love is composed of a single soul inhabiting two bodies."); authors.add("Aristotle");
        quotes.add("The key to success? Work hard, stay focused and marry early."); authors.add("Arnold Schwarzenegger");
        quotes.add("We can't command our love, but we can our actions."); authors.add("Arthur Conan Doyle");
        quotes.add("Only divine love bestows the keys of knowledge."); authors.add("Arthur Rimbaud");
        quotes.add("The best thing to hold onto in life is each other."); authors.add("Audrey Hepburn");
        quotes.add("I was born with an enormous need for affection, and a terrible need to give it."); authors.add("Audrey Hepburn");
        quotes.add("To say 'I love you' one must first be able to say the 'I.'"); authors.add("Ayn Rand");
        quotes.add(" Love's greatest gift is its ability to make everything it touches sacred."); authors.add("Barbara De Angelis");
        quotes.add("How absurd and delicious it is to be in love with somebody younger than yourself. Everybody should try it."); authors.add("Barbara Pym");
        quotes.add("Love is the magician that pulls man out of his own hat."); authors.add("Ben Hecht");
        quotes.add("The first magic of love is our ignorance that it can ever end."); authors.add("Benjamin Disraeli");
        quotes.add("If you would be loved, love, and be loveable."); authors.add("Benjamin Franklin");
        quotes.add("Be who you are and say what you feel, because those who mind don\u2019t matter, and those who matter don\u2019t mind."); authors.add("Bernard M. Baruch");
        quotes.add("To fear love is to fear life, and those who fear life are already three parts dead."); authors.add("Bertrand Russell");
        quotes.add("Those who have never known the deep intimacy and the intense companionship of mutual love have missed the best thing that life has to give."); authors.add("Bertrand Russell");
        quotes.add("The most difficult years of marriage are those following the wedding."); authors.add("Bethany Austin");
        quotes.add("Love is like a faucet, it turns off and on."); authors.add("Billie Holiday");
        quotes.add("Love has reasons which reason cannot understand."); authors.add("Blaise Pascal");
        quotes.add("People who throw kisses are hopelessly lazy."); authors.add("Bob Hope");
        // This line and the next add the identical pair, at indices 42 and 43, and several other
        // adjacent lines below do the same. With 266 pairs, a pair listed twice is drawn with
        // probability 2/266, about 0.75%. A pair listed once is drawn with probability 1/266,
        // about 0.38%.
        quotes.add("The truth is, everyone is going to hurt you. You just got to find the ones worth suffering for."); authors.add("Bob Marley");
        quotes.add("The truth is, everyone is going to hurt you. You just got to find the ones worth suffering for."); authors.add("Bob Marley");
        quotes.add("Who would give a law to lovers? Love is unto itself a higher law."); authors.add("Boethius");
        quotes.add("A man is already halfway in love with any woman who listens to him."); authors.add("Brendan Behan");
        quotes.add("Do you have to have a reason for loving?"); authors.add("Brigitte Bardot");
        quotes.add("The sweetest noise on earth, a woman's tongue; A string which hath no discord."); authors.add("Bryan Procter");
        quotes.add("True love is quiescent, except in the nascent moments of true humility."); authors.add("Bryant H. McGill");
        quotes.add(" Hatred does not cease by hatred, but only by love; this is the eternal rule."); authors.add("Buddha");
        quotes.add("You, yourself, as much as anybody in the entire universe, deserve your love and affection."); authors.add("Buddha");
        quotes.add("Affection is responsible for nine-tenths of whatever solid and durable happiness there is in our lives."); authors.add("C. S. Lewis");
        quotes.add("For small creatures such as we the vastness is bearable only through love."); authors.add("Carl Sagan");
        quotes.add("Love is suffering. One side always loves more."); authors.add("Catherine Deneuve");
        quotes.add("Marriage is very difficult. It\u2019s like a 5,000\u2013piece jigsaw puzzle, all sky."); authors.add("Cathy Ladman");
        quotes.add("A loving heart is the truest wisdom."); authors.add("Charles Dickens");
        quotes.add("There is no surprise more magical than the surprise of being loved: It is God's finger on man's shoulder."); authors.add("Charles Morgan");
        quotes.add("Money can\u2019t buy love, but it improves your bargaining position."); authors.add("Christopher Marlowe");
        quotes.add("It's important for us to latch onto the people that we love."); authors.add("Connie Stevens");
        quotes.add("We love but once, for once only are we perfectly equipped for loving."); authors.add("Cyril Connolly");
        quotes.add("In every living thing there is the desire for love."); authors.add("D. H. Lawrence");
        quotes.add("Love and compassion are necessities, not luxuries. Without them humanity cannot survive."); authors.add("Dalai Lama");
        quotes.add("Love me and the world is mine."); authors.add("David Reed");
        quotes.add("Love me and the world is mine."); authors.add("David Reed");
        quotes.add("To love and be loved is to feel the sun from both sides."); authors.add("David Viscott");
        quotes.add("To love and be loved is to feel the sun from both sides."); authors.add("David Viscott");
        quotes.add("Touch seems to be as essential as sunlight."); authors.add("Diane Ackerman");
        quotes.add("To handle yourself, use your head; to handle others, use your heart."); authors.add("Donald A. Laird");
        quotes.add("If you make people think they\u2019re thinking, they\u2019ll love you; but if you really make them think, they\u2019ll hate you."); authors.add("Donald Robert Perry Marquis");
        quotes.add("Those who love deeply never grow old; they may die of old age, but they die young."); authors.add("Dorothy Canfield Fisher");
        quotes.add("Love is supreme and unconditional; like is nice but limited."); authors.add("Duke Ellington");
        quotes.add("Faith makes all things possible... love makes all things easy."); authors.add("Dwight L. Moody");
        quotes.add("Though lovers be lost love shall not."); authors.add("Dylan Thomas");
        quotes.add("Be of love a little more careful than of anything."); authors.add("E. E. Cummings");
        quotes.add("We loved with a love that was more than love."); authors.add("Edgar Allan Poe");
        quotes.add("We loved with a love that was more than love."); authors.add("Edgar Allan Poe");
        quotes.add("The degree of loving is measured by the degree of giving."); authors.add("Edwin Louis Cole");
        quotes.add("The love we give away is the only love we keep."); authors.add("Elbert Hubbard");
        quotes.add("A friend is someone who knows all about you and still loves you."); authors.add("Elbert Hubbard");
        quotes.add("Who so loves believes the impossible."); authors.add("Elizabeth Barrett Browning");
        quotes.add("If thou must love me, let it be for naught except for love's sake only."); authors.add("Elizabeth Barrett Browning");
        quotes.add("I love you, not only for what you are, but for what I am when I am with you."); authors.add("Elizabeth Barrett Browning");
        // This quote text appears again further down under a different author. The two entries sit
        // at separate indices, so the name getAuthor() reports for this text depends on which of
        // the two indices was drawn.
        quotes.add("Love in its essence is spiritual fire."); authors.add("Emanuel Swedenborg");
        quotes.add("For love is immortality."); authors.add("Emily Elizabeth Dickinson");
        quotes.add("It is easier to love humanity as a whole than to love one's neighbor."); authors.add("Eric Hoffer");
        quotes.add("In love the paradox occurs that two beings become one and yet remain two."); authors.add("Erich Fromm");
        quotes.add("Love is the only sane and satisfactory answer to the problem of human existence."); authors.add("Erich Fromm");
        quotes.add("Immature love says: 'I love you because I need you.' Mature love says 'I need you because I love you.'"); authors.add("Erich Fromm");
        quotes.add("True love comes quietly, without banners or flashing lights. If you hear bells, get your ears checked."); authors.add("Erich Segal");
        quotes.add("He is not a lover who does not love forever."); authors.add("Euripides");
        quotes.add("Many a man who falls in love with a dimple make the mistake of marrying the whole girl."); authors.add("Evan Esar");
        quotes.add("A heart can be broken, but it will keep beating just the same."); authors.add("Fannie Flagg");
        quotes.add("The most powerful weapon on earth is the human soul on fire."); authors.add("Ferdinand Foch");
        quotes.add("Oh, love will make a dog howl in rhyme."); authors.add("Francis Beaumont");
        quotes.add("Lord, grant that I might not so much seek to be loved as to love."); authors.add("Francis of Assisi");
        quotes.add("There is only one kind of love, but there are a thousand imitations."); authors.add("Francois de La Rochefoucauld");
        quotes.add("True love is like ghosts, which everyone talks about and few have seen."); authors.add("Francois de La Rochefoucauld");
        quotes.add("There is no disguise which can hide love for long where it exists, or simulate it where it does not."); authors.add("Francois de La Rochefoucauld");
        quotes.add("To good and true love fear is forever affixed."); authors.add("Francois Rabelais");
        quotes.add("Love doesn't make the world go 'round. Love is what makes the ride worthwhile."); authors.add("Franklin P. Jones");
        quotes.add("It is not a lack of love, but a lack of friendship that makes unhappy marriages."); authors.add("Friedrich Nietzsche");
        quotes.add(" We love life, not because we are used to living but because we are used to loving."); authors.add("Friedrich Nietzsche");
        quotes.add("There is always some madness in love. But there is also always some reason in madness."); authors.add("Friedrich Nietzsche");
        quotes.add("There is room in the smallest cottage for a happy loving pair."); authors.add("Friedrich Schiller");
        quotes.add("Love is a mutual self-giving which ends in self-recovery."); authors.add("Fulton J. Sheen");
        quotes.add("Love beauty; it is the shadow of God on the universe."); authors.add("Gabriela Mistral");
        quotes.add("Love beauty; it is the shadow of God on the universe."); authors.add("Gabriela Mistral");
        quotes.add("For love is blynd."); authors.add("Geoffrey Chaucer");
        quotes.add("First love is only a little foolishness and a lot of curiosity."); authors.add("George Bernard Shaw");
        quotes.add("Happiness is having a large, loving, caring, close-knit family in another city."); authors.add("George Burns");
        quotes.add("I like not only to be loved, but also to be told I am loved."); authors.add("George Eliot");
        quotes.add("Blessed is the influence of one true, loving human soul on another."); authors.add("George Eliot");
        quotes.add("With our love, we could save the world."); authors.add("George Harrison");
        quotes.add("You\u2019re mine and I\u2019m yours. And if we die, we die, but first we\u2019ll live."); authors.add("George R. R. Martin");
        quotes.add("Don't walk in front of me, I may not follow. Don't walk behind me, I may not lead. There is only one happiness in life, to love and be loved."); authors.add("George Sand");
        quotes.add("The way to love anything is to realize that it may be lost."); authors.add("Gilbert K. Chesterton");
        quotes.add("Love knows not distance; it hath no continent; its eyes are for the stars."); authors.add("Gilbert Parker");
        quotes.add("Old as she was, she still missed her daddy sometimes."); authors.add("Gloria Naylor");
        quotes.add("I was married by a judge. I should have asked for a jury."); authors.add("Groucho Marx");
        quotes.add("Love is a springtime plant that perfumes everything with its hope, even the ruins to which it clings."); authors.add("Gustave Flaubert");
        quotes.add("Sometimes the heart sees what is invisible to the eye."); authors.add("H. Jackson Brown, Jr.");
        quotes.add("Love is when the other person's happiness is more important than your own."); authors.add("H. Jackson Brown, Jr.");
        quotes.add("Love is the triumph of imagination over intelligence."); authors.add("H. L. Mencken");
        quotes.add("Love is like war: easy to begin but very hard to stop."); authors.add("H. L. Mencken");
        quotes.add("So many catastrophes in love are only accidents of egotism."); authors.add("Hector Bianciotti");
        quotes.add("A world without love is a deadly place."); authors.add("Helen Fisher");
        quotes.add("Love has a tide!"); authors.add("Helen Hunt Jackson");
        quotes.add("What we have once enjoyed we can never lose. All that we love deeply becomes a part of us."); authors.add("Helen Keller");
        quotes.add("Love is like a beautiful flower which I may not touch, but whose fragrance makes the garden a place of delight just the same."); authors.add("Helen Keller");
        quotes.add("You can\u2019t buy love, but you can pay heavily for it."); authors.add("Henny Youngman");
        quotes.add("You can\u2019t buy love, but you can pay heavily for it."); authors.add("Henny Youngman");
        quotes.add("The journey from teaching about love to allowing myself to be loved proved much longer than I realised."); authors.add("Henri Nouwen");
        quotes.add("Love comes unseen; we only see it go."); authors.add("Henry Austin Dobson");
        quotes.add("There is no remedy for love but to love more."); authors.add("Henry David Thoreau");
        quotes.add("The one thing we can never get enough of is love. And the one thing we never give enough is love."); authors.add("Henry Miller");
        quotes.add("The holiest of all holidays are those Kept by ourselves in silence and apart; The secret anniversaries of the heart."); authors.add("Henry Wadsworth Longfellow");
        quotes.add("Love is the poetry of the senses."); authors.add("Honore de Balzac");
        quotes.add("The more one judges, the less one loves."); authors.add("Honore de Balzac");
        quotes.add("A woman knows the face of the man she loves as a sailor knows the open sea."); authors.add("Honore de Balzac");
        quotes.add("Nobody loves a woman because she is handsome or ugly, stupid or intelligent. We love because we love."); authors.add("Honore de Balzac");
        quotes.add("One of the greatest things a father can do for his children is to love their mother."); authors.add("Howard W. Hunter");
        quotes.add("One of the greatest things a father can do for his children is to love their mother."); authors.add("Howard W. Hunter");
        quotes.add("Being happily and successfully married is generally not so much a matter of marrying the right person as it is being the right person."); authors.add("Howard W. Hunter");
        quotes.add("A kiss is a lovely trick designed by nature to stop speech when words become superfluous."); authors.add("Ingrid Bergman");
        quotes.add("We can only learn to love by loving."); authors.add("Iris Murdoch");
        quotes.add("Death ends a life, not a relationship."); authors.add("Jack Lemmon");
        quotes.add("We don\u2019t love qualities, we love persons; sometimes by reason of their defects as well as of their qualities."); authors.add("Jacques Maritain");
        quotes.add("We don\u2019t love qualities, we love persons; sometimes by reason of their defects as well as of their qualities."); authors.add("Jacques Maritain");
        quotes.add("People protect what they love."); authors.add("Jacques Yves Cousteau");
        quotes.add("Love takes off masks that we fear we cannot live without and know we cannot live within."); authors.add("James A. Baldwin");
        quotes.add("Love does not begin and end the way we seem to think it does. Love is a battle, love is a war; love is a growing up."); authors.add("James A. Baldwin");
        quotes.add("One of the hardest things in life is having words in your heart that you can\u2019t utter."); authors.add("James Earl Jones");
        quotes.add("Let no one who loves be unhappy, even love unreturned has its rainbow."); authors.add("James M. Barrie");
        quotes.add("Those who bring sunshine to the lives of others cannot keep it from themselves."); authors.add("James M. Barrie");
        quotes.add("Those who bring sunshine to the lives of others cannot keep it from themselves."); authors.add("James M. Barrie");
        quotes.add("Love is what you've been through with somebody."); authors.add("James Thurber");
        quotes.add("In dreams and in love there are no impossibilities."); authors.add("J\u00e1nos Arany");
        quotes.add("Love can sometimes be magic. But magic can sometimes... just be an illusion."); authors.add("Javan");
        quotes.add("Love is, above all, the gift of oneself."); authors.add("Jean Anouilh");
        quotes.add("The sweetest of all sounds is that of the voice of the woman we love."); authors.add("Jean de la Bruyere");
        quotes.add("At the beginning and at the end of love, the two lovers are embarrassed to find themselves alone."); authors.add("Jean de la Bruyere");
        quotes.add("I love that feeling of being in love, the effect of having butterflies when you wake up in the morning. That is special."); authors.add("Jennifer Aniston");
        quotes.add("Love is friendship set on fire."); authors.add("Jeremy Taylor");
        quotes.add("As the Father has loved me, so have I loved you."); authors.add("Jesus Christ");
        quotes.add("A new command I give you: Love one another. As I have loved you, so you must love one another."); authors.add("Jesus Christ");
        quotes.add("Paradise is always where love dwells."); authors.add("Johann Paul Friedrich Richter");
        quotes.add("To witness two lovers is a spectacle for the gods."); authors.add("Johann Wolfgang von Goethe");
        quotes.add("More than kisses, letters mingle souls."); authors.add("John Donne");
        quotes.add("Love is love's reward."); authors.add("John Dryden");
        quotes.add("But love's a malady without a cure."); authors.add("John Dryden");
        quotes.add("Pains of love be sweeter far than all other pleasures are."); authors.add("John Dryden");
        quotes.add("Love has no age, no limit; and no death."); authors.add("John Galsworthy");
        quotes.add("Follow love and it will flee, flee love and it will follow thee."); authors.add("John Gay");
        quotes.add("The love of our private friends is the only preparatory exercise for the love of all men."); authors.add("John Henry Newman");
        quotes.add("All you need is love."); authors.add("John Lennon");
        quotes.add("Love is the flower you've got to let grow."); authors.add("John Lennon");
        quotes.add("There is no limit to the power of loving."); authors.add("John Morton");
        quotes.add("Passion is momentary; love is enduring."); authors.add("John Wooden");
        quotes.add("Love is that splendid triggering of human vitality the supreme activity which nature affords anyone for going out of himself toward someone else."); authors.add("Jose Ortega y Gasset");
        quotes.add("Love is a friendship set to music."); authors.add("Joseph Campbell");
        quotes.add("A part of kindness consists in loving people more than they deserve."); authors.add("Joseph Joubert");
        quotes.add("Love looks through a telescope; envy, through a microscope."); authors.add("Josh Billings");
        quotes.add("Marrying for love may be a bit risky, but it is so honest that God can\u2019t help but smile on it."); authors.add("Josh Billings");
        quotes.add("The best proof of love is trust."); authors.add("Joyce Brothers");
        quotes.add("Loving others always costs us something and requires effort. And you have to decide to do it on purpose. You can't wait for a feeling to motivate you."); authors.add("Joyce Meyer");
        quotes.add("I can live without money, but I cannot live without love."); authors.add("Judy Garland");
        quotes.add("Love is like an hourglass, with the heart filling up as the brain empties."); authors.add("Jules Renard");
        quotes.add("All love shifts and changes. I don't know if you can be wholeheartedly in love all the time."); authors.add("Julie Andrews");
        quotes.add("Let there be spaces in your togetherness."); authors.add("Kahlil Gibran");
        quotes.add("One does not fall in love; one grows into love, and love grows in him."); authors.add("Karl A. Menninger");
        quotes.add("Love has nothing to do with what you are expecting to get\u2013only with what you are expecting to give\u2013which is everything."); authors.add("Katharine Hepburn");
        quotes.add("Love has nothing to do with what you are expecting to get\u2013only with what you are expecting to give\u2013which is everything."); authors.add("Katharine Hepburn");
        quotes.add("People think love is an emotion. Love is good sense."); authors.add("Ken Kesey");
        quotes.add("Loved. You can't use it in the past tense. Death does not stop that love at all."); authors.add("Ken Kesey");
        quotes.add("People are illogical, unreasonable, and self-centered. Love them anyway."); authors.add("Kent M. Keith");
        quotes.add("Life without love is like a tree without blossoms or fruit."); authors.add("Khalil Gibran");
        quotes.add("If your heart is a volcano, how shall you expect flowers to bloom?"); authors.add("Khalil Gibran");
        quotes.add("Love possesses not nor will it be possessed, for love is sufficient unto love."); authors.add("Khalil Gibran");
        quotes.add("Love... it surrounds every being and extends slowly to embrace all that shall be."); authors.add("Khalil Gibran");
        quotes.add("If you can learn to love yourself and all the flaws, you can love other people so much better. And that makes you so happy."); authors.add("Kristin Chenoweth");
        quotes.add("To love someone deeply gives you strength. Being loved by someone deeply gives you courage."); authors.add("Lao Tzu");
        // Same author as the previous pair, with the two halves of the saying swapped. The two are
        // stored as separate pairs and are drawn independently.
        quotes.add("Being deeply loved by someone gives you strength, while loving someone deeply gives you courage."); authors.add("Lao Tzu");
        quotes.add("Love is of all passions the strongest, for it attacks simultaneously the head, the heart and the senses."); authors.add("Lao Tzu");
        quotes.add("Love is of all passions the strongest, for it attacks simultaneously the head, the heart and the senses."); authors.add("Lao Tzu");
        quotes.add("Kindness in words creates confidence; kindness in thinking creates profoundness; kindness in giving creates love."); authors.add("Lao Tzu");
        quotes.add("Suffering passes, while love is eternal. That's a gift that you have received from God. Don't waste it."); authors.add("Laura Ingalls Wilder");
        quotes.add("I\u2019m still going on bad dates, when by now I should be in a bad marriage."); authors.add("Laura Kightlinger");
        quotes.add("The richest love is that which submits to the arbitration of time."); authors.add("Lawrence Durrell");
        quotes.add("We all need each other."); authors.add("Leo Buscaglia");
        quotes.add("Love is life. And if you miss love, you miss life."); authors.add("Leo Buscaglia");
        quotes.add("Love is life. And if you miss love, you miss life."); authors.add("Leo Buscaglia");
        quotes.add("Love is always bestowed as a gift - freely, willingly and without expectation. We don't love to be loved; we love to love."); authors.add("Leo Buscaglia");
        quotes.add("I long for the raised voice, the howl of rage or love."); authors.add("Leslie Fiedler");
        quotes.add("Who loves, raves."); authors.add("Lord Byron");
        quotes.add("Absence - that common cure of love."); authors.add("Lord Byron");
        quotes.add("Love isn't something you find. Love is something that finds you."); authors.add("Loretta Young");
        quotes.add("Love is a great beautifier."); authors.add("Louisa May Alcott");
        quotes.add("Love is a great beautifier."); authors.add("Louisa May Alcott");
        quotes.add("Love is the great miracle cure. Loving ourselves works miracles in our lives."); authors.add("Louise L. Hay");
        quotes.add("Great thoughts come from the heart."); authors.add("Luc de Clapiers");
        quotes.add("Love yourself first and everything else falls into line. You really have to love yourself to get anything done in this world."); authors.add("Lucille Ball");
        quotes.add("If you wished to be loved, love."); authors.add("Lucius Annaeus Seneca");
        // Index 222. Its quote string equals the one at index 82, so a caller that compares only
        // quote texts cannot tell the two pairs apart; only getAuthor() distinguishes them.
        quotes.add("Love in its essence is spiritual fire."); authors.add("Lucius Annaeus Seneca");
        quotes.add("We cease loving ourselves if no one loves us."); authors.add("Madame de Stael");
        quotes.add("Where there is love there is life."); authors.add("Mahatma Gandhi");
        quotes.add("Only love interests me, and I am only in contact with things that revolve around love."); authors.add("Marc Chagall");
        quotes.add("In our life there is a single color, as on an artist's palette, which provides the meaning of life and art. It is the color of love."); authors.add("Marc Chagall");
        quotes.add("A mother\u2019s love! O holy, boundless thing! Fountain whose waters never cease to spring!"); authors.add("Marguerite Gardiner");
        quotes.add("Let the wife make the husband glad to come home, and let him make her sorry to see him leave."); authors.add("Martin Luther");
        quotes.add("There can be no deep disappointment where there is not deep love."); authors.add("Martin Luther King, Jr.");
        quotes.add("I have decided to stick with love. Hate is too great a burden to bear."); authors.add("Martin Luther King, Jr.");
        quotes.add("Man must evolve for all human conflict a method which rejects revenge, aggression and retaliation. The foundation of such a method is love."); authors.add("Martin Luther King, Jr.");
        quotes.add("The crime of loving is forgetting."); authors.add("Maurice Chevalier");
        quotes.add("When we lose one we love, our bitterest tears are called forth by the memory of hours when we loved not enough."); authors.add("Maurice Maeterlinck");
        quotes.add("A flower cannot blossom without sunshine, and man cannot live without love."); authors.add("Max Muller");
        quotes.add("There is only one real deprivation... and that is not to be able to give one's gifts to those one loves most."); authors.add("May Sarton");
        quotes.add("Love is not a matter of counting the years . . . But making the years count."); authors.add("Michelle Amand");
        quotes.add("Hate leaves ugly scars; love leaves beautiful ones."); authors.add("Mignon McLaughlin");
        quotes.add("No one has ever loved anyone the way everyone wants to be loved."); authors.add("Mignon McLaughlin");
        quotes.add("A successful marriage requires falling in love many times, always with the same person."); authors.add("Mignon McLaughlin");
        quotes.add("In the arithmetic of love, one plus one equals everything, and two minus one equals nothing."); authors.add("Mignon McLaughlin");
        quotes.add("The eyes those silent tongues of love."); authors.add("Miguel de Cervantes");
        quotes.add("Love is the child of illusion and the parent of disillusion."); authors.add("Miguel de Unamuno");
        quotes.add("It is sad not to love, but it is much sadder not to be able to love."); authors.add("Miguel de Unamuno");
        quotes.add("Two people in love, alone, isolated from the world. That\u2019s beautiful."); authors.add("Milan Kundera");
        quotes.add("Two people in love, alone, isolated from the world. That\u2019s beautiful."); authors.add("Milan Kundera");
        quotes.add("Love is blind. I guess that\u2019s why it proceeds by the sense of touch."); authors.add("Morey Amsterdam");
        quotes.add("Love without conversation is impossible."); authors.add("Mortimer Adler");
        quotes.add("Don\u2019t look for big things, just do small things with great love."); authors.add("Mother Teresa");
        quotes.add("The hunger for love is much more difficult to remove than the hunger for bread."); authors.add("Mother Teresa");
        quotes.add("Spread love everywhere you go. Let no one ever come to you without leaving happier."); authors.add("Mother Teresa");
        quotes.add("I have found the paradox, that if you love until it hurts, there can be no more hurt, only more love."); authors.add("Mother Teresa");
        quotes.add("It is impossible to repent of love. The sin of love does not exist."); authors.add("Muriel Spark");
        quotes.add("The formula for a happy marriage is five positive remarks, or interactions, for every one negative."); authors.add("Nancy Etcoff");
        quotes.add("The formula for a happy marriage is five positive remarks, or interactions, for every one negative."); authors.add("Nancy Etcoff");
        quotes.add("Once upon a time there was a boy who loved a girl, and her laughter was a question he wanted to spend his whole life answering."); authors.add("Nicole Krauss");
        quotes.add("Once upon a time there was a boy who loved a girl, and her laughter was a question he wanted to spend his whole life answering."); authors.add("Nicole Krauss");
        quotes.add("Do all things with love."); authors.add("Og Mandino");
        quotes.add("To keep your marriage brimming, with love in the loving cup, whenever you\u2019re wrong admit it; whenever you\u2019re right shut up."); authors.add("Ogden Nash");
        quotes.add("Love prefers twilight to daylight."); authors.add("Oliver Wendell Holmes, Sr.");
        quotes.add("We're born alone, we live alone, we die alone. Only through our love and friendship can we create the illusion for the moment that we're not alone."); authors.add("Orson Welles");
        quotes.add("Who, being loved, is poor?"); authors.add("Oscar Wilde");
        quotes.add("To love oneself is the beginning of a lifelong romance."); authors.add("Oscar Wilde");
        quotes.add("Keep love in your heart. A life without it is like a sunless garden when the flowers are dead."); authors.add("Oscar Wilde");
        quotes.add("Fortune and love favor the brave."); authors.add("Ovid");
        // Last pair, at index 265, which is the highest value randomIndex can take after create().
        // A pair added below this line but above the nextRandom call widens the range by itself,
        // because the bound is read from authors.size(): one more pair gives 267 and indices
        // 0..266.
        quotes.add("If you want to be loved, be lovable."); authors.add("Ovid");

        // Runs only after every pair is added, so the size reflects the full list.
        // Random.nextInt(max) returns 0 inclusive to max exclusive. With the 266 pairs added here,
        // the argument is 266 and randomIndex falls in 0..265. If the lists were empty, the
        // argument would be 0, and nextInt would throw
        // IllegalArgumentException.
        randomIndex=nextRandom(authors.size());
        // The returned instance adds nothing beyond the static state just loaded. Callers may
        // discard it and call the static getters directly. Holding it does not protect the data
        // from a later constructor call elsewhere.
        return quoteProvider;
    }
    /**
     * Returns a uniform random int from 0 up to but not including max. max must be positive,
     * because nextInt throws IllegalArgumentException for 0 or a negative value. The method is
     * public and static and touches no shared field, so it can be called without create() having
     * run.
     */
    public static int nextRandom(int max) {
        // A new generator is built for every call with the no-argument constructor, so Random
        // chooses its own seed. No seed is kept here, so a draw cannot be repeated from one run to
        // the next.
        Random random=new Random();

        // With max 1 the only possible result is 0. With max 3 it is 0, 1 or 2, each equally
        // likely. The result can never equal max, so it is always a valid index into a list of
        // size max.
        return random.nextInt(max);
    }
    /**
     * Returns the quote at the shared index without drawing a new one, so repeated calls give the
     * same text until create() runs again. It throws NullPointerException if no instance has ever
     * been constructed, because the list is still null. It throws IndexOutOfBoundsException if a
     * bare constructor call has emptied the lists since the last create().
     */
    public static String getQuote(){
        // The index was bounded by authors.size(). It is valid here only because both lists have
        // the same length once create() finishes.
        return quotes.get(randomIndex);
    }
     /**
      * Uses the same stored index as getQuote(), so this name belongs to the quote that call
      * returned, provided no create() or constructor runs between the two calls. The order in
      * which the two getters are called does not matter.
      */
     public static String getAuthor(){
            // Before any instance is constructed, this list is null and the call throws
            // NullPointerException, the same way getQuote() fails.
            return authors.get(randomIndex);
    }

}
