/*
 * Implements a Mealy machine whose states are configurations in disjunctive normal form: a set of
 * clauses, each clause a set of star or proposition transitions. A step runs in three phases:
 * transition collects every proposition tested anywhere in the configuration into a Query, and
 * respond answers these one at a time, building a chain of Query objects. Once isQuery is false,
 * getResult reads the answers back and evaluates every transition. Outputs are combined through
 * the output lattice, with meet inside a clause and join across clauses, and successor
 * configurations are combined through and/or. ConfigurationFactoryImpl builds configurations,
 * including self-referential ones, and serves as their lattice, with true as top and false as
 * bottom.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Dotable;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class represents an alternating Mealy machine. The states of the automaton are represented by
 * boolean combinations of transitions of the automaton. These transitions themselves are either propositional
 * transitions that are only available if a certain proposition is true as well as a star transition that is
 * available on every input.
 *
 * @param <P> The type of propositions this automaton respects.
 * @param <O> The types of output this automaton produces.
 */
public class AlternatingMealy<P, O> implements Mealy<AlternatingMealy.Configuration<P, O>, AlternatingMealy.Query<P, O>, P, Boolean, O>, Serializable, Dotable {
    private static final long serialVersionUID = 1L;

    /**
     * A query represents a position during a transition. More precisely, it is the remainder of
     * a transition given all answers to previous propositions.
     */
    public static final class Query<P, O> implements Serializable {
        private static final long serialVersionUID = 1L;
        private Configuration<P, O> conf; // The configuration for which we ask a query
        private ImmutableList<P> propositions; //  a list of propositions it is to ask
        private int position; // the question number, position == prop.size() => no question.
        private Query<P, O> prev; // previous query
        private boolean answer; // the answer to the question of the previous query

        /**
         * Cached at construction. Because it folds in prev's cached hash rather than walking the
         * chain, hashing a query costs constant time however many answers precede it.
         */
        private int hashcode;

        /**
         * Starts a chain at position 0 with no answers. The set is copied into a list so that each
         * proposition gets a fixed index, in set iteration order and with no duplicates.
         */
        private Query(Configuration<P, O> conf, ImmutableSet<P> propositions) {
            this.conf = conf;
            this.propositions = ImmutableList.copyOf(propositions);
            this.prev = null;
            this.position = 0;

            this.hashcode = hash();
        }

        /**
         * Records the answer to prev's current proposition and advances by one. conf and the
         * proposition list are shared with prev, so every query in one chain asks the same list in
         * the same order. Example: with [p, q], answering true then false gives positions 1 and 2,
         * and position 2 is no longer a query.
         */
        private Query(Query<P, O> prev, boolean answer) {
            assert prev.isQuery(); // must be a question.

            this.conf = prev.conf;
            this.propositions = prev.propositions;
            this.position = prev.position + 1;
            this.answer = answer;
            this.prev = prev;

            this.hashcode = hash();
        }

        private Configuration<P, O> getConfiguration() {
            return conf;
        }

        private boolean isQuery() {
            // There is a query left as long as the position is below
            // the number of propositions
            return this.position < this.propositions.size();
        }

        // Go back through all previous queries and collect the truth mapping of propositions
        private ImmutableMap<P, Boolean> getPropositionMapping() {
            // Each query after the first holds the answer to the proposition at position - 1, so
            // walking back to the chain's start yields one entry per answered proposition. Keys
            // are distinct because the list came from a set, so the builder never sees a duplicate
            // key. Example: for [p, q] answered true then false, the result maps q to false and p
            // to true.
            ImmutableMap.Builder<P, Boolean> builder = ImmutableMap.builder();
            Query<P, O> query = this;
            while (query.prev != null) {
                P key = query.propositions.get(query.getPosition() - 1);
                boolean value = query.getAnswer();

                builder.put(key, value);

                query = query.prev;
            }

            return builder.build();
        }

        private int getPosition() {
            return this.position;
        }

        private boolean getAnswer() {
            return this.answer;
        }

        /**
         * Valid only while isQuery holds; at position == size the list index is out of range and
         * ImmutableList.get throws.
         */
        private P getProposition() {
            return this.propositions.get(position);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Query<P, O> other = (Query<P, O>) obj;
            if (this.conf != other.conf && (this.conf == null || !this.conf.equals(other.conf))) {
                return false;
            }
            if (this.propositions != other.propositions && (this.propositions == null || !this.propositions.equals(other.propositions))) {
                return false;
            }
            return internEquals(other);
        }

        /**
         * Compares position, the previous query (recursively) and the answer, so two chains are
         * equal only when they asked and answered the same sequence.
         */
        public boolean internEquals(Query<P, O> other) {
            if (this.position != other.position) {
                return false;
            }
            if (this.prev != other.prev && (this.prev == null || !this.prev.equals(other.prev))) {
                return false;
            }
            return this.answer == other.answer;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        private int hash() {
            // Mixes the same fields that equals compares, reusing prev's cached hash instead of
            // recursing.
            int hash = 7;
            hash = 61 * hash + (this.conf != null ? this.conf.hashCode() : 0);
            hash = 61 * hash + (this.propositions != null ? this.propositions.hashCode() : 0);
            hash = 61 * hash + this.position;
            hash = 61 * hash + (this.prev != null ? this.prev.hashCode() : 0);
            hash = 61 * hash + (this.answer ? 1 : 0);
            return hash;
        }
    }

    /**
     * A boolean combination of alternating transitions. The outer set is a boolean OR,
     * each inner set a boolean AND.
     */
    public static final class Configuration<P, O> implements Serializable, Dotable.DotableInternal {
        private static final long serialVersionUID = 1L;
        /**
         * An empty outer set is false, since an OR over nothing holds for no input. A set holding
         * one empty clause is true, since an AND over nothing always holds.
         */
        private ImmutableSet<ImmutableSet<Transition<P, O>>> conf;
        /**
         * Cached from conf. The transition classes do not override hashCode, so the value rests on
         * the identity of the transition objects, which also keeps hashing a self-referential
         * configuration from looping.
         */
        private int hashcode;

        /**
         * The hash is recomputed after deserialization because the deserialized transitions are
         * new objects whose identity hash codes differ from the stored value.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            this.hashcode = conf.hashCode();
        }

        public Configuration(ImmutableSet<ImmutableSet<Transition<P, O>>> conf) {
            this.conf = conf;
            this.hashcode = conf.hashCode();
        }

        public Configuration(Transition<P, O> transition) {
            this.conf = ImmutableSet.<ImmutableSet<Transition<P, O>>>of(ImmutableSet.<Transition<P, O>>of(transition));
            this.hashcode = conf.hashCode();
        }


        /**
         * Passes the not-yet-initialised instance to init, so the configuration that init returns
         * can use this object as a successor and form a cycle, such as a star transition leading
         * back to itself. Only the returned clause set is copied. Inside init, this instance's
         * conf is still null.
         */
        public Configuration(Function<Configuration<P, O>, Configuration<P, O>> init) {
            Configuration<P, O> conf = init.apply(this);
            this.conf = conf.conf;
            this.hashcode = this.conf.hashCode();
        }

        private ImmutableSet<ImmutableSet<Transition<P, O>>> getSets() {
            return conf;
        }

        @Override
        public String toString() {
            return conf.toString();
        }

        /**
         * One empty clause: true, and the neutral element of and.
         */
        public static <P, O> Configuration<P, O> trueConf() {
            return new Configuration<>(ImmutableSet.<ImmutableSet<Transition<P, O>>>of(ImmutableSet.<Transition<P, O>>of()));
        }

        /**
         * No clauses: false. Combining it with and gives no clauses, and or with it returns the
         * other side unchanged.
         */
        public static <P, O> Configuration<P, O> falseConf() {
            return new Configuration<>(ImmutableSet.<ImmutableSet<Transition<P, O>>>of());
        }

        /**
         * The conjunction performs the cross-product of conjunction, i.e.
         * (a OR b) AND (c OR d) = a AND c OR a AND d OR b AND c OR b AND d
         */
        public Configuration<P, O> and(Configuration<P, O> conf) {

            // Example: {{a},{b}} and {{c}} gives {{a,c},{b,c}}. And with falseConf has no pairs
            // and yields false, while and with trueConf adds nothing to each clause.
            ImmutableSet.Builder<ImmutableSet<Transition<P, O>>> sets = ImmutableSet.builder();
            for (ImmutableSet<Transition<P, O>> set1 : this.getSets()) {
                for (ImmutableSet<Transition<P, O>> set2 : conf.getSets()) {
                    ImmutableSet.Builder<Transition<P, O>> set = ImmutableSet.builder();
                    set.addAll(set1).addAll(set2);

                    sets.add(set.build());
                }
            }

            return new Configuration<>(simplify(sets.build()));
        }

        public Configuration<P, O> or(Configuration<P, O> conf) {

            // Unions both clause sets. Duplicate clauses collapse in the set builder, and simplify
            // then drops clauses made redundant by smaller ones.
            ImmutableSet.Builder<ImmutableSet<Transition<P, O>>> sets = ImmutableSet.builder();
            for (ImmutableSet<Transition<P, O>> set : this.getSets()) {
                sets.add(ImmutableSet.<Transition<P, O>>builder().addAll(set).build());
            }
            for (ImmutableSet<Transition<P, O>> set : conf.getSets()) {
                sets.add(ImmutableSet.<Transition<P, O>>builder().addAll(set).build());
            }

            return new Configuration<>(simplify(sets.build()));
        }

        /**
         * Applies absorption: a clause is dropped when a strictly smaller clause is a subset of
         * it, since x OR (x AND y) equals x. Example: {{a},{a,b}} keeps only {a}, and any set
         * containing the empty clause collapses to {{}}, that is, true. Clauses of equal size
         * never remove each other, and every pair of clauses is compared.
         */
        private ImmutableSet<ImmutableSet<Transition<P, O>>> simplify(ImmutableSet<ImmutableSet<Transition<P, O>>> set) {
            ImmutableSet.Builder<ImmutableSet<Transition<P, O>>> builder = ImmutableSet.builder();
            outer:
            for (ImmutableSet<Transition<P, O>> clause : set) {
                for (ImmutableSet<Transition<P, O>> clause2 : set) {
                    // If clause2 is shorter but consists solely of elements of clause, then
                    // we can ignore clause since it is subsumed by clause2.
                    if (clause2.size() < clause.size()
                            && clause.containsAll(clause2)) {
                        continue outer;
                    }
                }
                builder.add(clause);
            }

            return builder.build();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final Configuration<P, O> other = (Configuration<P, O>) obj;
            return conf == other.conf || (conf != null && conf.equals(other.conf));
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        @Override
        public void dot(String name, boolean initial, Dotable.DotContext context) {
            // Draws an or-node for the configuration, then a fresh and-node per clause linked
            // under it, then a fresh node per transition linked under its clause. Each
            // transition's own dot method adds the edges to its successors.
            context.getDotter().addNode(name, "or", initial);

            // Or-node
            for (ImmutableSet<Transition<P, O>> set : conf) {

                String setName = context.freshNode();
                context.getDotter().addNode(setName, "and", false);
                context.getDotter().addTransition(name, setName, "");

                // And-node
                for (Transition<P, O> trans : set) {
                    String transName = context.freshNode();
                    trans.dot(transName, false, context);
                    context.getDotter().addTransition(setName, transName, "");
                }
            }
        }
    }

    /**
     * Builds single-transition configurations and doubles as the configuration lattice: meet is
     * and, join is or, top is true and bottom is false.
     */
    public static final class ConfigurationFactoryImpl<P, O> implements ConfigurationFactory<Configuration<P, O>, P, O>, Lattice<Configuration<P, O>>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public Configuration<P, O> propositionTransition(P prop, Configuration<P, O> posSucc, Configuration<P, O> negSucc, O posOut, O negOut) {
            return new Configuration<>(new PropositionTransition<>(prop, posSucc, negSucc, posOut, negOut));
        }

        @Override
        public Configuration<P, O> starTransition(Configuration<P, O> succ, O output) {
            return new Configuration<>(new StarTransition<P, O>(succ, output));
        }

        @Override
        public Configuration<P, O> self(Function<Configuration<P, O>, Configuration<P, O>> init) {
            return new Configuration<>(init);
        }

        @Override
        public Configuration<P, O> meet(Configuration<P, O> c1, Configuration<P, O> c2) {
            return c1.and(c2);
        }

        @Override
        public Configuration<P, O> join(Configuration<P, O> c1, Configuration<P, O> c2) {
            return c1.or(c2);
        }

        @Override
        public Configuration<P, O> top() {
            return Configuration.trueConf();
        }

        @Override
        public Configuration<P, O> bottom() {
            return Configuration.falseConf();
        }

        @Override
        public Lattice<Configuration<P, O>> lattice() {
            return this;
        }
    }

    public static abstract class Transition<P, O> implements Serializable, Dotable.DotableInternal {
        private static final long serialVersionUID = 1L;
        /**
         * The private constructor limits subclasses to classes nested in AlternatingMealy.
         * getResult relies on this when it casts every non-star transition to
         * PropositionTransition.
         */
        private Transition() {
        }
    }

    /**
     * Taken on every input: it emits out and moves to succ whatever the proposition answers are.
     */
    public static final class StarTransition<P, O> extends Transition<P, O> {
        private static final long serialVersionUID = 1L;
        private final Configuration<P, O> succ;
        private final O out;

        public StarTransition(Configuration<P, O> succ, O out) {
            this.out = out;
            this.succ = succ;
        }

        @Override
        public String toString() {
            String s = "-- */" + out + " --> " + succ;
            return s;
        }

        public Configuration<P, O> getSucc() {
            return succ;
        }

        public O getOutput() {
            return out;
        }

        @Override
        public void dot(String name, boolean initial, Dotable.DotContext context) {
            String target = context.getNode(succ, false);

            context.getDotter().addNode(name, "", false);
            context.getDotter().addTransition(name, target, out.toString());
        }
    }

    /**
     * Branches on one proposition: it takes posSucc with posOut when the proposition is answered
     * true, and negSucc with negOut otherwise.
     */
    public static final class PropositionTransition<P, O> extends Transition<P, O> {
        private static final long serialVersionUID = 1L;
        private final P prop;
        private final Configuration<P, O> posSucc;
        private final Configuration<P, O> negSucc;
        private final O posOut;
        private final O negOut;

        public PropositionTransition(P prop, Configuration<P, O> posSucc, Configuration<P, O> negSucc, O posOut, O negOut) {
            super();
            this.prop = prop;
            this.posSucc = posSucc;
            this.posOut = posOut;
            this.negSucc = negSucc;
            this.negOut = negOut;
        }

        public P getProposition() {
            return prop;
        }

        @Override
        public String toString() {
            String s = "-- " + prop + "/" + posOut + " --> " + posSucc + "\n -- not " + prop + "/" + negOut + " --> " + negSucc;
            return s;
        }

        public Configuration<P, O> getPosSucc() {
            return posSucc;
        }

        public Configuration<P, O> getNegSucc() {
            return negSucc;
        }

        public O getPosOutput() {
            return posOut;
        }

        public O getNegOutput() {
            return negOut;
        }

        @Override
        public void dot(String name, boolean initial, Dotable.DotContext context) {
            context.getDotter().addNode(name, prop.toString(), false);

            String posTarget = context.getNode(posSucc, false);
            context.getDotter().addTransition(name, posTarget, "pos:" + posOut.toString());

            String negTarget = context.getNode(negSucc, false);
            context.getDotter().addTransition(name, negTarget, "neg:" + negOut.toString());
        }
    }

    private Configuration<P, O> initialStates;
    /**
     * Returned by getPropositions only; transition ignores it and collects the propositions from
     * the configuration itself.
     */
    private ImmutableSet<P> propositions;
    private Lattice<O> outputLattice;
    private Lattice<Configuration<P, O>> configurationLattice;

    public AlternatingMealy(Configuration<P, O> conf, ImmutableSet<P> propositions, Lattice<Configuration<P, O>> configurationLattice,Lattice<O> outputLattice) {
        this.initialStates = conf;
        this.propositions = propositions;
        this.outputLattice = outputLattice;
        this.configurationLattice = configurationLattice;
    }

    public Lattice<Configuration<P, O>> getConfigurationLattice() {
        return configurationLattice;
    }

    public Lattice<O> getOutputLattice() {
        return outputLattice;
    }

    @Override
    public Configuration<P, O> getInitial() {
        return initialStates;
    }

    @Override
    public Query<P, O> transition(Configuration<P, O> configuration) {
        // Only propositions that some clause actually tests are asked, each once even when several
        // transitions test it. A configuration made only of star transitions yields a query with
        // nothing to ask, so getResult may follow immediately.
        ImmutableSet.Builder<P> props = ImmutableSet.builder();

        // Collect all propositions in this configuration
        for (ImmutableSet<Transition<P, O>> set : configuration.getSets()) {
            for (Transition<P, O> state : set) {
                if (state instanceof PropositionTransition<?, ?>) {
                    @SuppressWarnings("unchecked")
                    PropositionTransition<P, O> propTransition = (PropositionTransition<P, O>) state;

                    props.add(propTransition.getProposition());
                }
            }
        }

        return new Query<P, O>(configuration, props.build());
    }

    @Override
    public boolean isQuery(Query<P, O> query) {
        return query.isQuery();
    }

    @Override
    public Tuple<Configuration<P, O>, O> getResult(Query<P, O> query) {
        // Meant to be called once isQuery is false, when the mapping holds an answer for every
        // proposition the configuration tests.
        ImmutableMap<P, Boolean> mapping = query.getPropositionMapping();

        // The disjunction starts at bottom and false, and each clause at top and true, the neutral
        // elements of join, or, meet and and. A configuration with no clauses therefore yields
        // bottom and false.
        O orOutput = this.outputLattice.bottom();
        Configuration<P, O> orConf = new Configuration<>(ImmutableSet.<ImmutableSet<Transition<P, O>>>of());

        for (ImmutableSet<Transition<P, O>> set : query.getConfiguration().getSets()) {

            O andOutput = this.outputLattice.top();
            Configuration<P, O> andConf = new Configuration<>(ImmutableSet.<ImmutableSet<Transition<P, O>>>of(ImmutableSet.<Transition<P, O>>of()));

            for (Transition<P, O> state : set) {

                O output;
                Configuration<P, O> conf;
                // Example: the clause {star(s1, o1), prop(p, s2, s3, o2, o3)} with p answered true
                // yields output meet(o2, meet(o1, top)) and successor true and s1 and s2.
                if (state instanceof StarTransition<?, ?>) {
                    @SuppressWarnings("unchecked")
                    StarTransition<P, O> starTransition = (StarTransition<P, O>) state;

                    output = starTransition.getOutput();
                    conf = starTransition.getSucc();
                } else {
                    @SuppressWarnings("unchecked")
                    PropositionTransition<P, O> propTransition = (PropositionTransition<P, O>) state;

                    if (mapping.get(propTransition.getProposition())) {
                        output = propTransition.getPosOutput();
                        conf = propTransition.getPosSucc();
                    } else {
                        output = propTransition.getNegOutput();
                        conf = propTransition.getNegSucc();
                    }
                }

                andOutput = this.outputLattice.meet(output, andOutput);
                andConf = andConf.and(conf);
            }

            // The configuration's output is the join over all clause outputs, and its successor is
            // the OR of the clause successors, simplified as each one is added.
            orOutput = this.outputLattice.join(andOutput, orOutput);
            orConf = orConf.or(andConf);
        }

        return new Tuple<>(orConf, orOutput);
    }

    @Override
    public P getProposition(Query<P, O> query) {
        return query.getProposition();
    }

    @Override
    public Query<P, O> respond(Query<P, O> query, Boolean response) {
        return new Query<>(query, response);
    }

    @Override
    public boolean isFinal(Configuration<P, O> result) {
        // No configuration is ever reported final.
        return false;
    }

    @Override
    public ImmutableSet<P> getPropositions() {
        return this.propositions;
    }

    @Override
    public ImmutableMap<P, Boolean> getPropositionMapping(Query<P, O> query) {
        return query.getPropositionMapping();
    }

    @Override
    public void dot(Dotable.Dotter dotter) {
        Dotable.DotContext ctx = new Dotable.DotContext(dotter);
        // Rendering begins at the initial configuration, marked as initial. Further configurations
        // are drawn through the successor lookups made by the transitions' dot methods.
        ctx.getNode(initialStates, true);
    }


}
